// Ad stand-in: the ad service is not rebuilt. No ad ever loads, so isLoaded() stays false and
// nothing is shown.
package unnamed;

import android.content.Context;

public class FullScreenAd {

	public FullScreenAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(FullScreenAdListener listener) {
	}

	public void loadAd(AdLoadRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
