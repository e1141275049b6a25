// Ad stand-in: the ad service is not rebuilt; the stand-in FullScreenAd never calls these.
package unnamed;

public interface FullScreenAdListener {

	void onAdLoaded();

	void onAdOpened();

	void onAdClosed();
}
