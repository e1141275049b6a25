package unnamed;

import android.app.Activity;

/**
 * Hands runtime permission requests on to the Activity, whose onRequestPermissionsResult gets the
 * answer. The callers only use it from API 23 on.
 */
public class PermissionRequester {

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}

	public static boolean shouldShowRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
