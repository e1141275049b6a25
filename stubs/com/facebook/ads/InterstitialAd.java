// Ad stand-in: the ad service is not rebuilt. loadAd() loads nothing, so isAdLoaded() stays false
// and show() is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	/**
	 * The placement id is ignored, whereas the real ad loads that placement.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}
}
