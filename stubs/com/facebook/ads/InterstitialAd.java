// Ad stand-in: the ad service is not rebuilt. a() loads nothing, so b() (ready) stays false and
// c() (show) is never reached.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void a() {
	}

	public boolean b() {
		return false;
	}

	public void c() {
	}

	public void destroy() {
	}
}
