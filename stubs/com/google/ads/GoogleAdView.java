/*
 * Stand-in for the second ad network's view: the real ad SDK can't be had here. It shows nothing.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GoogleAdView extends View {

	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoRefreshSeconds(int seconds) {
	}

	public void showAds(AdSenseSpec spec) {
	}
}
