// Ad stand-in: the ad service is not rebuilt; the stand-in InterstitialAd never calls these.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onInterstitialDisplayed(Ad ad);

	void onError(Ad ad, AdError adError);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);

	void onLoggingImpression(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
