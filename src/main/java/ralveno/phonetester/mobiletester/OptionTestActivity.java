/*
 * Main menu that launches each single test activity, or starts a chained test-all run by setting
 * TestAllFlags.testAll and opening the button test, whose onDestroy hands off to the next test.
 * Each launch is followed by an attempt to show one of two interstitials. interstitialAd is
 * created and loaded in onCreate and reloaded whenever it closes; facebookInterstitial is rebuilt
 * and loaded on every onResume and reloaded when dismissed. Either show call does nothing while no
 * ad is loaded. An options menu opens outside pages, and on API 23 and later onCreate requests
 * phone-state and storage permissions with the same dialog-or-toast handling of denials.
 */
package ralveno.phonetester.mobiletester;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.button_test.ButtonTestActivity;
import ralveno.phonetester.camera.CameraActivity;
import ralveno.phonetester.gps.AndroidGPSTrackingActivity;
import ralveno.phonetester.network.NetworkTestActivity;
import ralveno.phonetester.screen_test.ScreenTestActivity;
import ralveno.phonetester.sensor_test.SensorTestActivity;
import ralveno.phonetester.sound_test.SoundTestActivity;
import ralveno.phonetester.touch_test.TouchTestActivity;
import ralveno.phonetester.vibration.VibrationActivity;

public class OptionTestActivity extends Activity implements View.OnClickListener {
	private LinearLayout buttonTestLayout, screenLayout, touchLayout,
			sensorLayout, soundLayout, vibrationLayout, cameraLayout,
			gpsLayout, networkLayout, testAllLayout, infoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_test);

		// interstitialAd must be assigned before loadInterstitialAd, which dereferences it;
		// swapping these two lines would throw a NullPointerException.
		interstitialAd = createInterstitialAd();
		loadInterstitialAd();

		findViews();
		bindClickListeners();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			requestStoragePermissions();
		}
	}

	private void bindClickListeners() {
		buttonTestLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		gpsLayout.setOnClickListener(this);
		networkLayout.setOnClickListener(this);
		screenLayout.setOnClickListener(this);
		sensorLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		touchLayout.setOnClickListener(this);
		vibrationLayout.setOnClickListener(this);
		testAllLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
	}

	private void findViews() {
		buttonTestLayout = (LinearLayout) findViewById(R.id.btnLayoutButton);
		screenLayout = (LinearLayout) findViewById(R.id.btnLayoutScreen);
		touchLayout = (LinearLayout) findViewById(R.id.btnLayoutTouch);
		sensorLayout = (LinearLayout) findViewById(R.id.btnLayoutSensor);
		soundLayout = (LinearLayout) findViewById(R.id.btnLayoutSound);
		vibrationLayout = (LinearLayout) findViewById(R.id.btnLayoutVibration);
		cameraLayout = (LinearLayout) findViewById(R.id.btnLayoutCamera);
		gpsLayout = (LinearLayout) findViewById(R.id.btnLayoutGPS);
		networkLayout = (LinearLayout) findViewById(R.id.btnLayoutNetwork);
		testAllLayout = (LinearLayout) findViewById(R.id.btnTestAll);
		infoLayout = (LinearLayout) findViewById(R.id.info);
	}

	/**
	 * Only builds and configures the ad; loading is a separate step so that both onCreate and the
	 * close callback can start it.
	 */
	private InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(
				OptionTestActivity.this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
				// An interstitial is shown once, so a new request after closing gets an ad ready
				// for the next launch.
				loadInterstitialAd();
			}
		});
		return interstitialAd;
	}

	/**
	 * Declared below its first use but assigned in onCreate before any click can reach
	 * showInterstitialAd.
	 */
	private InterstitialAd interstitialAd;

	private void loadInterstitialAd() {
		AdRequest adRequestInterstital = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequestInterstital);
	}

	private void showInterstitialAd() {
		// isLoaded stays false while a request is pending or after it fails, so an early tap opens
		// the test without an ad.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	private com.facebook.ads.InterstitialAd facebookInterstitial;

	@Override
	protected void onResume() {
		super.onResume();
		// A new facebookInterstitial is built on every resume and replaces the previous instance,
		// which is destroyed first.
		loadFacebookInterstitial();
	}

	private void loadFacebookInterstitial() {
		if (facebookInterstitial != null) {
			facebookInterstitial.destroy();
		}
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getResources().getString(
				R.string.fb_interstitial));
		facebookInterstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			@Override
			public void onAdLoaded(Ad ad) {

			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Reloads the current instance after dismissal, so the next launch can show an ad
				// without waiting for onResume.
				facebookInterstitial.loadAd();
			}

		});
		facebookInterstitial.loadAd();
	}

	private void showFacebookInterstitial() {
		if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
			facebookInterstitial.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case starts its test and then tries one ad. Button, sensor, sound, GPS, network and
		// test-all try facebookInterstitial; screen, touch, vibration, camera and info try
		// interstitialAd.
		case R.id.btnLayoutButton:
			Intent i = new Intent(getApplicationContext(),
					ButtonTestActivity.class);
			startActivity(i);
			showFacebookInterstitial();
			break;
		case R.id.btnLayoutScreen:
			Intent j = new Intent(getApplicationContext(),
					ScreenTestActivity.class);
			startActivity(j);
			showInterstitialAd();
			break;
		case R.id.btnLayoutTouch:
			Intent k = new Intent(getApplicationContext(),
					TouchTestActivity.class);
			startActivity(k);
			showInterstitialAd();
			break;
		case R.id.btnLayoutSensor:
			Intent l = new Intent(getApplicationContext(),
					SensorTestActivity.class);
			startActivity(l);
			showFacebookInterstitial();
			break;
		case R.id.btnLayoutSound:
			Intent m = new Intent(getApplicationContext(),
					SoundTestActivity.class);
			startActivity(m);
			showFacebookInterstitial();
			break;
		case R.id.btnLayoutVibration:
			Intent n = new Intent(getApplicationContext(),
					VibrationActivity.class);
			startActivity(n);
			showInterstitialAd();
			break;
		case R.id.btnLayoutCamera:
			Intent o = new Intent(getApplicationContext(),
					CameraActivity.class);
			startActivity(o);
			showInterstitialAd();
			break;
		case R.id.btnLayoutGPS:
			Intent p = new Intent(getApplicationContext(),
					AndroidGPSTrackingActivity.class);
			startActivity(p);
			showFacebookInterstitial();
			break;
		case R.id.btnLayoutNetwork:
			Intent q = new Intent(getApplicationContext(),
					NetworkTestActivity.class);
			startActivity(q);
			showFacebookInterstitial();
			break;
		// Info opens MainActivity, which toasts the rounded light-sensor reading while it is in
		// front.
		case R.id.info:
			Intent r = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(r);
			showInterstitialAd();
			break;
		case R.id.btnTestAll:
			// Setting the shared flag makes each test's onDestroy open the next one, starting from
			// the button test opened here.
			TestAllFlags.testAll = true;
			Intent x = new Intent(getApplicationContext(),
					ButtonTestActivity.class);
			startActivity(x);
			showFacebookInterstitial();
			break;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflating the menu and returning true makes the options menu visible; its items are
		// handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		showFacebookInterstitial();
		finish();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// These items open outside pages through ACTION_VIEW, left to whatever app handles the
		// URI.
		case R.id.privacy_policy:
			Intent privacy_policy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/example-privacy-policy/edit?usp=sharing"));
			startActivity(privacy_policy);
			break;
		case R.id.more:
			final Intent more = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			startActivity(more);
			break;
		case R.id.rate:
			final Intent intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getApplicationContext().getPackageName()));
			// Starts the intent only if some installed app can handle the market URI; without an
			// app, startActivity would throw ActivityNotFoundException.
			if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
				startActivity(intent);
			}
			break;
		}

		// Returns the superclass result even for items handled above, instead of true.
		return super.onOptionsItemSelected(item);
	}
	private static final int REQUEST_CODE_PERMISSION = 1;

	/**
	 * Returns true only when READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are both granted already.
	 * Otherwise it requests the missing ones, phone state first, and returns false.
	 */
	private boolean requestStoragePermissions() {
		int writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

		List<String> permissions = new ArrayList<>();
		if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (writePermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
				// Both are seeded as granted, so one left out of the request keeps that seed.
				// Example: only WRITE_EXTERNAL_STORAGE requested and granted leaves both GRANTED
				// and takes the log branch; an empty grantResults skips all handling.
				Map<String, Integer> perms = new HashMap<>();
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
					if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						Log.d("Touch", "camera & gallery services permission granted");
					} else {
						Log.d("Touch", "Some permissions are not granted ask again ");
						// Either rationale is enough for the dialog; when neither may be shown,
						// only the settings toast is left.
						if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
								|| shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
							showPermissionDialog("Camera and Gallery Permission required for this app", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											// Asks again only for the ones still missing, and the
											// answer comes back through this same callback.
											requestStoragePermissions();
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
	 * One listener serves both buttons, and it acts only on BUTTON_POSITIVE, so Cancel just
	 * dismisses the dialog.
	 */
	private void showPermissionDialog(String string, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).setMessage(string)
				.setPositiveButton("OK", onClickListener)
				.setNegativeButton("Cancel", onClickListener)
				.create()
				.show();
	}
}
