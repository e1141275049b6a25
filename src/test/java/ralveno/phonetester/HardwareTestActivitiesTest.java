/*
 * Robolectric tests that build each hardware screen, drive it through real view calls or shadowed
 * system services, and check what it shows, starts or plays. Sensors and network state are set up
 * before the screen is built wherever the screen reads them only at creation. Toasts, dialogs,
 * tones and started activities are read back through Robolectric's shadow recorders.
 */
package ralveno.phonetester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import ralveno.phonetester.button_test.ButtonTestActivity;
import ralveno.phonetester.camera.CameraActivity;
import ralveno.phonetester.gps.AndroidGPSTrackingActivity;
import ralveno.phonetester.mobiletester.MainActivity;
import ralveno.phonetester.network.NetworkTestActivity;
import ralveno.phonetester.screen_test.ScreenTestActivity;
import ralveno.phonetester.sensor_test.SensorTestActivity;
import ralveno.phonetester.sound_test.SoundTestActivity;
import ralveno.phonetester.touch_test.TouchTestActivity;
import ralveno.phonetester.vibration.VibrationActivity;

/**
 * Each test screen driven as a user would: taps, keys, touches, and the phone's sensors, location
 * and network as the system reports them.
 */
@RunWith(RobolectricTestRunner.class)
public class HardwareTestActivitiesTest {
	/**
	 * Application context used to reach the shadowed system services; the tests rely on the
	 * screens seeing the same instances.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads a TextView's current text as a String so it can be compared with assertEquals.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the ImageView was last set from, so a highlighted key icon and
	 * a plain one can be told apart by resource id.
	 */
	private static int image(ButtonTestActivity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends only a key-down event, with no matching up, and the key test is expected to react to
	 * it.
	 */
	private static void key(ButtonTestActivity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/**
	 * Start highlights Back and hides tvTimeTest. Each expected key then restores its own icon and
	 * highlights the next one in the order Back, Menu, Volume Up, Volume Down. Back must not close
	 * the screen while it is the expected key, and Volume Down ends the test.
	 */
	@Test
	public void keyTestHighlightsEachNextKeyAndClosesAfterVolumeDown() {
		ButtonTestActivity activity = Robolectric.setupActivity(ButtonTestActivity.class);
		activity.findViewById(R.id.btnStart).performClick();
		assertEquals("Done", text(activity, R.id.btnStart));
		assertEquals(R.drawable.back_picked, image(activity, R.id.ivback));
		assertEquals(View.GONE, activity.findViewById(R.id.tvTimeTest).getVisibility());
		key(activity, KeyEvent.KEYCODE_BACK);
		assertFalse(activity.isFinishing());
		assertEquals(R.drawable.back, image(activity, R.id.ivback));
		assertEquals(R.drawable.menu_picked, image(activity, R.id.ivMenu));
		key(activity, KeyEvent.KEYCODE_MENU);
		assertEquals(R.drawable.menu, image(activity, R.id.ivMenu));
		assertEquals(R.drawable.volume_high_picked, image(activity, R.id.ivVolumeHigh));
		key(activity, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(R.drawable.volume_high, image(activity, R.id.ivVolumeHigh));
		assertEquals(R.drawable.volume_low_picked, image(activity, R.id.ivVolumeLow));
		assertEquals("Press Volume Down", text(activity, R.id.tvContentTest));
		key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(R.drawable.volume_low, image(activity, R.id.ivVolumeLow));
		assertTrue(activity.isFinishing());
	}

	/**
	 * Skip jumps straight to Volume Up. A Back press at that point is no longer an expected key
	 * and closes the screen.
	 */
	@Test
	public void keyTestSkipsToVolumeUpAndBackBeforeStartCloses() {
		ButtonTestActivity activity = Robolectric.setupActivity(ButtonTestActivity.class);
		activity.findViewById(R.id.skip).performClick();
		assertEquals(R.drawable.volume_high_picked, image(activity, R.id.ivVolumeHigh));
		assertEquals("Press Volume Up", text(activity, R.id.tvContentTest));
		assertFalse(activity.isFinishing());
		key(activity, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Each pass checks the colour before its tap, so the loop covers all five colours and shows
	 * that only the fifth tap finishes the screen.
	 */
	@Test
	public void screenTestShowsEachColourAndClosesAfterTheLast() {
		ScreenTestActivity activity = Robolectric.setupActivity(ScreenTestActivity.class);
		View screen = activity.findViewById(R.id.screenView);
		for (int colour : new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK }) {
			assertFalse(activity.isFinishing());
			assertEquals(colour, ((ColorDrawable) screen.getBackground()).getColor());
			screen.performClick();
		}
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds a MotionEvent from x,y pairs, giving pointer i the id i, so pointers are numbered in
	 * pair order. For example, touch(ACTION_DOWN, 10, 20) is one finger at (10, 20).
	 */
	private static MotionEvent touch(int action, float... xy) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The trailing arguments are meta state, button state, x and y precision of 1, device id,
		// edge flags, source and flags, all zero apart from the two precisions.
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/**
	 * The second finger's down puts pointer index 1 in the action bits. POINTER_UP carries no
	 * index bits, so it lifts pointer 0 and leaves (30, 40). The final up leaves zero fingers and
	 * no positions.
	 */
	@Test
	public void touchTestShowsEachFingerDown() {
		TouchTestActivity activity = Robolectric.setupActivity(TouchTestActivity.class);
		View screen = activity.findViewById(R.id.tvTouch);
		screen.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		assertEquals("Fingers: 1\nx: 10.0, y: 20.0", text(activity, R.id.tvTouch));
		screen.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 20, 30, 40));
		assertEquals("Fingers: 2\nx: 10.0, y: 20.0\nx: 30.0, y: 40.0", text(activity, R.id.tvTouch));
		screen.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 10, 20, 30, 40));
		assertEquals("Fingers: 1\nx: 30.0, y: 40.0", text(activity, R.id.tvTouch));
		screen.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
		assertEquals("Fingers: 0", text(activity, R.id.tvTouch));
	}

	/**
	 * Registers a named fake sensor with the shadowed SensorManager. It must run before the screen
	 * is built, because the screen reads its sensor list in onCreate.
	 */
	private Sensor sensor(int type, String name) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensor).setName(name);
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		return sensor;
	}

	/**
	 * Delivers one event with the given values to the listeners currently registered for that
	 * sensor, so nothing arrives once the screen has unregistered.
	 */
	private void send(Sensor sensor, float... values) {
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
				.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	/**
	 * Lines follow the order in which sensors were added, and events sent out of that order still
	 * land on their own lines. An event sent after pause leaves the text unchanged.
	 */
	@Test
	public void sensorTestListsEverySensorWithItsValuesWhileResumed() {
		Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer");
		Sensor light = sensor(Sensor.TYPE_LIGHT, "Light");
		ActivityController<SensorTestActivity> controller = Robolectric.buildActivity(SensorTestActivity.class).setup();
		assertEquals("Accelerometer: waiting\nLight: waiting\n", text(controller.get(), R.id.tvSensors));
		send(light, 5);
		send(accelerometer, 1, 2, 3);
		assertEquals("Accelerometer: [1.0, 2.0, 3.0]\nLight: [5.0]\n", text(controller.get(), R.id.tvSensors));
		controller.pause();
		send(light, 9);
		assertEquals("Accelerometer: [1.0, 2.0, 3.0]\nLight: [5.0]\n", text(controller.get(), R.id.tvSensors));
	}

	/**
	 * The info screen is expected to toast the light value rounded to a whole number, so 123.6
	 * shows as 124.0 and 7.2 as 7.0. Each new toast cancels the previous one. After pause, no new
	 * toast appears and the last one is cancelled.
	 */
	@Test
	public void infoToastsTheRoundedLightWhileResumed() {
		Sensor light = sensor(Sensor.TYPE_LIGHT, "Light");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		send(light, 123.6f);
		assertEquals("124.0", ShadowToast.getTextOfLatestToast());
		Toast first = ShadowToast.getLatestToast();
		send(light, 7.2f);
		assertEquals("7.0", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(first).isCancelled());
		assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		controller.pause();
		send(light, 50);
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
	}

	/**
	 * The tone shadow records every startTone call, so two taps give two records, and the second
	 * one is a TONE_PROP_BEEP.
	 */
	@Test
	public void soundTestPlaysAToneOnEachTap() {
		SoundTestActivity activity = Robolectric.setupActivity(SoundTestActivity.class);
		activity.findViewById(R.id.btnPlay).performClick();
		activity.findViewById(R.id.btnPlay).performClick();
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(ToneGenerator.TONE_PROP_BEEP, ShadowToneGenerator.getPlayedTones().get(1).type());
	}

	/**
	 * The vibrator shadow reports the duration that was requested: 1000 milliseconds for one tap.
	 */
	@Test
	public void vibrationTestVibratesOneSecond() {
		Robolectric.setupActivity(VibrationActivity.class).findViewById(R.id.btnVibrate).performClick();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(1000, shadowOf(vibrator).getMilliseconds());
	}

	/**
	 * Both buttons start a capture for a result: the photo with request code 100, and the video
	 * with request code 200 and a video quality extra of 1.
	 */
	@Test
	public void cameraTestStartsPhotoAndVideoCapture() {
		CameraActivity activity = Robolectric.setupActivity(CameraActivity.class);
		activity.findViewById(R.id.btnTakePicture).performClick();
		IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.intent.getAction());
		assertEquals(100, photo.requestCode);
		activity.findViewById(R.id.btnTakeVideo).performClick();
		IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.intent.getAction());
		assertEquals(200, video.requestCode);
		assertEquals(1, video.intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0));
	}

	/**
	 * Builds a location tagged with the GPS provider; it also serves as the network provider's
	 * fix.
	 */
	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * Locations are set after the screen is built, so every click must read them afresh. With GPS
	 * disabled the click shows the settings dialog instead of a toast, which keeps the toast count
	 * at three. The dialog's positive button then opens the location settings.
	 */
	@Test
	public void gpsTestToastsTheLastLocationOrOpensTheSettings() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AndroidGPSTrackingActivity activity = Robolectric.setupActivity(AndroidGPSTrackingActivity.class);
		View button = activity.findViewById(R.id.btnGPS);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(1.5, 2.5));
		button.performClick();
		// No location permission: no location is read.
		assertEquals("Your Location is - \nLat: 0.0\nLong: 0.0", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		button.performClick();
		assertEquals("Your Location is - \nLat: 1.5\nLong: 2.5", ShadowToast.getTextOfLatestToast());
		// Without a GPS fix, the network provider's location.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(-3, 4));
		button.performClick();
		assertEquals("Your Location is - \nLat: -3.0\nLong: 4.0", ShadowToast.getTextOfLatestToast());

		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		button.performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so the effect of the dialog click is recorded before the
		// started activity is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * Makes the active network a connected one of the given type and name, or no network when name
	 * is null. It then builds a fresh screen, which reads the network only in onCreate, and
	 * returns its text.
	 */
	private String network(int type, String name) {
		NetworkInfo info = null;
		if (name != null) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
			// The system names the type too.
			ReflectionHelpers.setField(info, "mTypeName", name);
		}
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		return text(Robolectric.setupActivity(NetworkTestActivity.class), R.id.tvNetwork);
	}

	/**
	 * Wifi and mobile each show their type name, and no active network shows Not connected.
	 */
	@Test
	public void networkTestShowsTheConnectionType() {
		assertEquals("Connected over WIFI", network(ConnectivityManager.TYPE_WIFI, "WIFI"));
		assertEquals("Connected over MOBILE", network(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
		assertEquals("Not connected", network(0, null));
	}
}
