/*
 * Stand-in for the ad network's listener: the real ad SDK can't be had here.
 */
package com.admob.android.ads;

public interface AdListener {
	void onFailedToReceiveAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);
}
