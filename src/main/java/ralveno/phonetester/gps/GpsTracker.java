/*
 * Takes one snapshot of the phone's location when constructed and serves its coordinates from that
 * snapshot. The getters never query again, so a fresh reading needs a new instance. A separate
 * dialog can send the user to the system location settings.
 */
package ralveno.phonetester.gps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.provider.Settings;

/**
 * Reads the last known location, from the GPS provider or else the network provider, when location
 * permission is held. Without one, latitude and longitude are 0.0.
 */
public class GpsTracker {
	/**
	 * Kept so the dialog can be built on it and the Settings screen launched through it.
	 */
	private final Context context;
	private Location location;

	public GpsTracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passing this process's own pid and uid asks whether the app itself holds the permission;
		// either fine or coarse is enough to read a location.
		if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED
				|| context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED) {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// GPS may have no cached fix, so the network provider is tried next. For example, a
			// null GPS fix and a network fix of (-3, 4) give latitude -3.0 and longitude 4.0.
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
	}

	public double getLatitude() {
		return location == null ? 0.0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0.0 : location.getLongitude();
	}

	/**
	 * Says that GPS is off; Settings opens the system's location settings, Cancel closes the dialog.
	 */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context).setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to the settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Started through the constructor's context, so that context is what
						// launches the Settings screen.
						context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
