// Ad stand-in: the ad service is not rebuilt; the stand-in InterstitialAd never calls these.
package com.facebook.ads;

public interface InterstitialAdListener {

	void a(Ad ad);

	void onError(Ad ad, AdError adError);

	void b(Ad ad);

	void c(Ad ad);

	void d(Ad ad);

	void e(Ad ad);
}
