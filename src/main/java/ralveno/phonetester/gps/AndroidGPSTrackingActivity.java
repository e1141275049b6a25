/*
 * Shows the device location in a toast when the GPS text is tapped. Each tap checks whether the
 * GPS provider is enabled and builds a fresh GpsTracker for this activity. If the provider is on,
 * it reads latitude and longitude from the tracker; if not, it asks the tracker for its settings
 * alert. On API 23 and later, onCreate requests coarse and fine location at runtime. Denials are
 * handled with a re-ask dialog or a settings toast, and onDestroy continues a test-all run with
 * the network test.
 */
package ralveno.phonetester.gps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.network.NetworkTestActivity;

public class AndroidGPSTrackingActivity extends Activity {

	TextView gpsButton;
	/**
	 * Replaced on every tap, so it holds only the tracker built by the latest tap.
	 */
	GpsTracker gpsTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_option);

		gpsButton = (TextView) findViewById(R.id.btnGPS);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			requestLocationPermissions();
		}

		gpsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
				boolean enabled = service
						.isProviderEnabled(LocationManager.GPS_PROVIDER);

				// Built before the enabled check because both branches need it: one reads
				// coordinates, the other shows the alert.
				gpsTracker = new GpsTracker(AndroidGPSTrackingActivity.this);

				if (enabled) {
					double latitude = gpsTracker.getLatitude();

					Toast.makeText(
							getApplicationContext(),
							"Your Location is - \nLat: "
									+ latitude
									+ "\nLong: "
									+ gpsTracker.getLongitude(),
							Toast.LENGTH_SHORT).show();
				} else {
					gpsTracker.showSettingsAlert();
				}

			}
		});

	}
	@Override
	protected void onDestroy() {
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), NetworkTestActivity.class );
			startActivity(i);
		}	
		super.onDestroy();

	}
	/**
	 * Only used by this activity's own request and its callback, so the same value in other
	 * activities does not clash.
	 */
	private static final int REQUEST_CODE_PERMISSION = 1;

	/**
	 * Coarse is added before fine, so that is their order in the request array. Returns true only
	 * when both are already granted; otherwise it requests the missing ones and returns false.
	 */
	private boolean requestLocationPermissions() {
		int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);

		List<String> permissions = new ArrayList<>();
		if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}
		if (fineLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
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
				// Both permissions are seeded as granted, so one left out of the request keeps
				// that seed. Example: coarse already granted, only fine requested and denied gives
				// fine DENIED and coarse GRANTED, and the else branch runs. An empty grantResults
				// skips everything.
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						Log.d("Touch", "camera & gallery services permission granted");
					} else {
						Log.d("Touch", "Some permissions are not granted ask again ");
						// A rationale for either permission is enough to show the re-ask dialog;
						// the toast appears only when neither may be explained.
						if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
								|| shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
							showPermissionDialog("Camera and Gallery Permission required for this app", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// A positive answer requests only what is still
											// missing, since requestLocationPermissions checks
											// both again.
											requestLocationPermissions();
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
	 * Only BUTTON_POSITIVE is handled by the shared listener, so Cancel closes the dialog without
	 * requesting anything.
	 */
	private void showPermissionDialog(String string, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).setMessage(string)
				.setPositiveButton("OK", onClickListener)
				.setNegativeButton("Cancel", onClickListener)
				.create()
				.show();
	}
}
