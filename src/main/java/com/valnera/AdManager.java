/*
 * Configures a Google AdSense view from the class constants and shows or hides it. init must first
 * receive a non-null view, otherwise show and disappear do nothing. The view is hidden while the
 * spec is applied, and show makes it visible. disappear hides it and loads ads again with a fresh
 * keyword pick.
 */
package com.valnera;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

import java.util.Random;

public class AdManager {

	private GoogleAdView mAdView = null;
	private boolean mBottom;

	public static final String CLIENT_ID = "";

	// Application name.
	public static final String APP_NAME = "";

	// The company publishing the application,
	// or the developer's name.
	public static final String COMPANY_NAME = "";

	// Keywords for targeted advertising.
	public static final String[] KEYWORDS = { "jetpack" };

	// Channel ID.
	public static final String CHANNEL_ID = "";


	/**
	 * Shared by all instances; with the single keyword the pick is always index 0.
	 */
	private static Random _randomSrc = new Random();
	
	public boolean init(GoogleAdView ad, boolean botom) {
		if (ad != null) {
			mAdView = ad;
			mBottom = botom;
			
			// 先隐藏
			mAdView.setVisibility(GoogleAdView.INVISIBLE);

			String kw = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];
			// A view placed at the bottom expands upward, any other expands downward.
			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID).setCompanyName(
					COMPANY_NAME).setAppName(APP_NAME).setKeywords(kw)
					.setAdType(AdSenseSpec.AdType.TEXT_IMAGE).setChannel(CHANNEL_ID)
					.setExpandDirection(mBottom ? AdSenseSpec.ExpandDirection.TOP
							: AdSenseSpec.ExpandDirection.BOTTOM);

			if (adSenseSpec == null) {
				return false;
			}
			adSenseSpec.setAdTestEnabled(false); // Test mode off
			mAdView.setAutoRefreshSeconds(180); // Refresh every 3 minutes
			mAdView.showAds(adSenseSpec); // Load Ads

			return true;
		}

		return false;
	}


	public void show() {
		if (mAdView != null) {
			mAdView.setVisibility(GoogleAdView.VISIBLE);
		}
	}
	
	/**
	 * After hiding, the same spec is rebuilt and showAds is called again, so ads keep loading
	 * while the view is gone.
	 */
	public void disappear(){
		if(mAdView != null){
			mAdView.setVisibility(GoogleAdView.GONE);
			String kw = KEYWORDS[_randomSrc.nextInt(KEYWORDS.length)];
			AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID).setCompanyName(
					COMPANY_NAME).setAppName(APP_NAME).setKeywords(kw)
					.setAdType(AdSenseSpec.AdType.TEXT_IMAGE).setChannel(CHANNEL_ID)
					.setExpandDirection(mBottom ? AdSenseSpec.ExpandDirection.TOP
							: AdSenseSpec.ExpandDirection.BOTTOM);

			if (adSenseSpec == null) {
				return;
			}
			adSenseSpec.setAdTestEnabled(false); // Test mode off
			mAdView.setAutoRefreshSeconds(180); // Refresh every 3 minutes
			mAdView.showAds(adSenseSpec); // Load Ads

			return;
		}
	}
}
