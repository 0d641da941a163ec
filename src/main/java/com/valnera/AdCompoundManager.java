/*
 * Holds an AdMob banner and an AdSense view for one Activity and switches them between visible and
 * gone. The AdMob view is either built in code inside a new RelativeLayout holder by createAdView
 * or looked up from the layout by the FromXml methods, and one of these must run before any show
 * or hide call. Only the code path creates the holder, so showAd and hideAd need createAdView,
 * while showAdmob and hideAdmob work after either path. The AdSense view is configured through
 * AdManager the first time switchToAdsense runs.
 */
package com.valnera;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.google.ads.GoogleAdView;

public class AdCompoundManager {
	private AdView _admobView;

	private GoogleAdView _adsenseView;

	private AdManager _adsenseManager;

	private RelativeLayout _adHolder;

	private boolean _isAdsenseInited;

	private boolean _isAdAtBottom;

	private boolean _isShowAd;

	/**
	 * Failures are only printed to standard error, without a newline; received ads need no action.
	 */
	private AdListener _admobListener = new AdListener() {
		public void onFailedToReceiveAd(AdView adView) {
			System.err.print("Admob faild to receive ad");
		}

		public void onFailedToReceiveRefreshedAd(AdView adView) {
			System.err.print("Admob faild to refresh ad");

		}

		public void onReceiveAd(AdView adView) {
		}

		public void onReceiveRefreshedAd(AdView adView) {
		}
	};

	private Activity _activity;

	public AdCompoundManager(Activity activity, boolean isAtBottom) {
		_activity = activity;
		_isAdAtBottom = isAtBottom;
		_adsenseManager = new AdManager();
		_isShowAd = true;

	}


	public void createAdView(LinearLayout linearLayout, int atIndex) {
		initAdViewByCode(_activity);
		linearLayout.addView(_adHolder, atIndex);
	}

	public void createAdView(RelativeLayout relativeLayout, RelativeLayout.LayoutParams layoutParam) {
		initAdViewByCode(_activity);
		if (relativeLayout != null) {
			relativeLayout.addView(_adHolder, layoutParam);
		} else {
			// With no RelativeLayout the holder is attached straight to the activity content with
			// the given params.
			_activity.addContentView(_adHolder, layoutParam);
		}
	}

	public void initAdViewFromXml(int admobid, int adsenseid) {
		_admobView = (AdView) _activity.findViewById(admobid);
		_adsenseView = (GoogleAdView) _activity.findViewById(adsenseid);
		_admobView.setAdListener(_admobListener);
		// The AdSense view stays gone until switchToAdsense shows it.
		_adsenseView.setVisibility(View.GONE);
	}

	public void initAdmobViewFromXml(int admobid) {
		_admobView = (AdView) _activity.findViewById(admobid);
		_admobView.setAdListener(_admobListener);
	}

	private void initAdViewByCode(Activity activity) {
		_admobView = new AdView(activity);

		_adHolder = new RelativeLayout(activity);

		ViewGroup.LayoutParams viewParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 添加AdmobView
		_adHolder.addView(_admobView, viewParam);

		_admobView.setAdListener(_admobListener);
	}

	/**
	 * These methods share the instance lock, so a show and a hide called from different threads do
	 * not interleave.
	 */
	public synchronized void showAd() {
		_adHolder.setVisibility(View.VISIBLE);
		_admobView.setVisibility(View.VISIBLE);
		_admobView.requestFreshAd();
	}
	public synchronized void showAdmob() {
		_admobView.setVisibility(View.VISIBLE);
		_admobView.requestFreshAd();
	}
	public synchronized void hideAdmob() {
		_admobView.setVisibility(View.GONE);
	}
	public synchronized void hideAd() {
		_adHolder.setVisibility(View.GONE);
		_admobView.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when ads are turned off; AdManager configures the AdSense view only on the
	 * first call, and that view comes from initAdViewFromXml.
	 */
	private synchronized void switchToAdsense() {
		if (!_isShowAd)
			return;

		_admobView.setVisibility(View.GONE);

		if (!_isAdsenseInited) {
			_adsenseManager.init(_adsenseView, _isAdAtBottom);
			_isAdsenseInited = true;
		}

		_adsenseManager.show();
	}
}
