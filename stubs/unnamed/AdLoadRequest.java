// Ad stand-in: the ad service is not rebuilt; a request carries nothing.
package unnamed;

public class AdLoadRequest {

	public static class AdRequestBuilder {

		public AdLoadRequest build() {
			return new AdLoadRequest();
		}
	}
}
