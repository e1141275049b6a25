/*
 * Offers two buttons that hand off to the system camera app: one sends an image-capture intent,
 * the other a video-capture intent, each with its own request code. On API 23 and later, onCreate
 * asks for CAMERA at runtime. onRequestPermissionsResult reads the answer; after a denial it shows
 * a dialog whose OK asks again, or a toast pointing to settings when no rationale may be shown.
 * onDestroy continues a test-all run with the GPS activity.
 */
package ralveno.phonetester.camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.gps.AndroidGPSTrackingActivity;

public class CameraActivity extends Activity implements View.OnClickListener {

	private Uri pictureUri;
	private Uri videoUri;

	LinearLayout takePictureButton;
	LinearLayout takeVideoButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_option);

		// LOLLIPOP_MR1 is API 22, so this holds from API 23, where runtime permissions and
		// Activity.checkSelfPermission/requestPermissions exist.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			requestCameraPermission();
		}

		takePictureButton = (LinearLayout) findViewById(R.id.btnTakePicture);
		takeVideoButton = (LinearLayout) findViewById(R.id.btnTakeVideo);
		takePictureButton.setOnClickListener(this);
		takeVideoButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTakePicture:

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

			startActivityForResult(intent, 100);
			break;
		case R.id.btnTakeVideo:
			Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			// Quality 1 asks the capture app for high quality; 0 would mean low.
			intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent2, 200);
			break;
		}
	}
	@Override
	protected void onDestroy() {
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), AndroidGPSTrackingActivity.class );
			startActivity(i);
		}	
		super.onDestroy();

	}
	private static final int REQUEST_CODE_PERMISSION = 1;


	/**
	 * Returns true only when CAMERA is already granted. Otherwise it starts the asynchronous
	 * request and returns false, and the outcome arrives later in onRequestPermissionsResult. The
	 * calls shown here ignore the return value.
	 */
	private boolean requestCameraPermission() {
		int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);

		List<String> permissions = new ArrayList<>();
		if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.CAMERA);
		}
		if (!permissions.isEmpty()) {
			requestPermissions(permissions.toArray(new String[permissions.size()]),
					REQUEST_CODE_PERMISSION);
		} else {
			return true;
		}
		return false;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
		Log.d("Touch", "Permission callback called-------");

		switch (requestCode) {
			case REQUEST_CODE_PERMISSION: {
				// CAMERA is seeded as granted so the lookup below never unboxes a null; the loop
				// overwrites it with the real answer. Example: permissions {CAMERA}, grantResults
				// {DENIED} maps CAMERA to DENIED and takes the else branch. An empty grantResults,
				// as when the request is interrupted, skips all handling.
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						Log.d("Touch", "camera & gallery services permission granted");
					} else {
						Log.d("Touch", "Some permissions are not granted ask again ");
						// After a plain denial this is true and the dialog appears. Once the user
						// has blocked further prompts it is false, so only the toast remains.
						if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
							showPermissionDialog("Camera and Gallery Permission required for this app", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// Asking again from OK leads back into this callback
											// with the new answer.
											requestCameraPermission();
											break;
									}
								}
							});
						} else {
							Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			}
		}
	}
	/**
	 * Both buttons share one listener; only BUTTON_POSITIVE acts, so Cancel just closes the
	 * dialog.
	 */
	private void showPermissionDialog(String string, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).setMessage(string)
				.setPositiveButton("OK", onClickListener)
				.setNegativeButton("Cancel", onClickListener)
				.create()
				.show();
	}
}
