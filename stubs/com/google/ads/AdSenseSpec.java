/*
 * Stand-in for the second ad network's ad request: the real ad SDK can't be had here. It only
 * takes the values.
 */
package com.google.ads;

public class AdSenseSpec {

	public enum AdType {
		TEXT_IMAGE
	}

	public enum ExpandDirection {
		TOP, BOTTOM
	}

	public AdSenseSpec(String clientId) {
	}

	public AdSenseSpec setCompanyName(String companyName) {
		return this;
	}

	public AdSenseSpec setAppName(String appName) {
		return this;
	}

	public AdSenseSpec setKeywords(String keywords) {
		return this;
	}

	public AdSenseSpec setAdType(AdType adType) {
		return this;
	}

	public AdSenseSpec setChannel(String channel) {
		return this;
	}

	public AdSenseSpec setExpandDirection(ExpandDirection direction) {
		return this;
	}

	public AdSenseSpec setAdTestEnabled(boolean enabled) {
		return this;
	}
}
