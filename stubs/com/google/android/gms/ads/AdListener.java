// Ad stand-in: the ad service is not rebuilt; the stand-in InterstitialAd never calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
