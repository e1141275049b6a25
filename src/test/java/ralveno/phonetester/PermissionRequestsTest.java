/*
 * Robolectric tests of the three screens that ask for runtime permissions when they are created.
 * Each test builds a screen, takes the request it made, and feeds answers back through
 * onRequestPermissionsResult with the same request code. It then checks for a toast, a dialog or a
 * repeated request.
 */
package ralveno.phonetester;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralveno.phonetester.camera.CameraActivity;
import ralveno.phonetester.gps.AndroidGPSTrackingActivity;
import ralveno.phonetester.mobiletester.OptionTestActivity;

/**
 * The runtime permission requests of the menu, the camera test and the GPS test, answered as the
 * system would.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestsTest {

	/**
	 * Permissions already granted are left out of the request: with phone state and camera
	 * granted, the menu asks only for storage and the camera screen asks for nothing.
	 */
	@Test
	public void onlyPermissionsNotHeldAreAskedFor() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, CAMERA);
		OptionTestActivity menu = Robolectric.setupActivity(OptionTestActivity.class);
		assertArrayEquals(new String[] { WRITE_EXTERNAL_STORAGE }, shadowOf(menu).getLastRequestedPermission().requestedPermissions);
		assertNull(shadowOf(Robolectric.setupActivity(CameraActivity.class)).getLastRequestedPermission());
	}

	/**
	 * The permissions are listed in the order each screen requests them, because assertArrayEquals
	 * compares by position.
	 */
	@Test
	public void menuDenials() {
		answer(Robolectric.setupActivity(OptionTestActivity.class), READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void cameraDenials() {
		answer(Robolectric.setupActivity(CameraActivity.class), CAMERA);
	}

	@Test
	public void locationDenials() {
		answer(Robolectric.setupActivity(AndroidGPSTrackingActivity.class), ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
	}

	/**
	 * A grant does nothing more; a denial for good points to settings; a denial that may be asked
	 * again shows the dialog, whose OK asks again.
	 */
	private static void answer(Activity activity, String... permissions) {
		// The recorded request supplies the code the screen chose; every answer below reuses it.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(permissions, request.requestedPermissions);
		// A new int array is all PERMISSION_GRANTED, whose value is 0, so the first answer grants
		// everything and must produce neither a toast nor a dialog.
		int[] results = new int[permissions.length];
		activity.onRequestPermissionsResult(request.requestCode, permissions, results);
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With two permissions, one granted and one denied is still a denial.
		Arrays.fill(results, PackageManager.PERMISSION_DENIED);
		// For the menu this gives {GRANTED, DENIED}; for a single permission it stays {DENIED}.
		// Either way the last permission is denied.
		results[0] = permissions.length > 1 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		activity.onRequestPermissionsResult(request.requestCode, permissions, results);
		assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Rationale is switched on only for the last permission, which is denied in every case, so
		// the screen now shows its dialog instead of pointing to settings.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[permissions.length - 1], true);
		activity.onRequestPermissionsResult(request.requestCode, permissions, results);
		// OK on that dialog should trigger a fresh request, seen below as a different request
		// object; the looper idle lets the click take effect first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
	}
}
