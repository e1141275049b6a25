/*
 * Robolectric tests of the main menu. Each test gets a freshly built menu, taps its entries and
 * reads the started intent from the shadow's record. The test-all case plays the whole chain by
 * building each started screen itself, destroying it, and following the intent its onDestroy
 * started, which depends on the shared static flag.
 */
package ralveno.phonetester.mobiletester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

@RunWith(RobolectricTestRunner.class)
public class OptionTestActivityTest {
	/** The menu's tests in its order, which is also the test-all chain's, then the info screen. */
	private static final Class<?>[] SCREENS = { ButtonTestActivity.class, ScreenTestActivity.class,
			TouchTestActivity.class, SensorTestActivity.class, SoundTestActivity.class, VibrationActivity.class,
			CameraActivity.class, AndroidGPSTrackingActivity.class, NetworkTestActivity.class, MainActivity.class };
	/**
	 * JUnit creates a new instance for each test method, so every test starts with a new menu.
	 */
	private final OptionTestActivity menu = Robolectric.setupActivity(OptionTestActivity.class);

	/**
	 * getNextStartedActivity takes the oldest intent not yet read, so reading right after each tap
	 * pairs every intent with its own entry.
	 */
	private Intent tap(int id) {
		menu.findViewById(id).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	private Intent select(int id) {
		// Clearing first means a null result shows that this item started nothing, rather than
		// that an older intent was left over.
		shadowOf(menu).clearNextStartedActivities();
		shadowOf(menu).clickMenuItem(id);
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Entries are matched with SCREENS by position, and single taps must leave the test-all flag
	 * off.
	 */
	@Test
	public void eachEntryOpensItsTest() {
		int[] ids = { R.id.btnLayoutButton, R.id.btnLayoutScreen, R.id.btnLayoutTouch, R.id.btnLayoutSensor,
				R.id.btnLayoutSound, R.id.btnLayoutVibration, R.id.btnLayoutCamera, R.id.btnLayoutGPS,
				R.id.btnLayoutNetwork, R.id.info };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(SCREENS[i].getName(), tap(ids[i]).getComponent().getClassName());
		}
		assertFalse(TestAllFlags.testAll);
	}

	@Test
	public void testAllRunsTheChainToNetworkAndEnds() {
		Intent next = tap(R.id.btnTestAll);
		// Every screen except the info screen forms the chain. Each one is built with the intent
		// that started it, and clearing before destroy leaves only the intent that its onDestroy
		// started.
		for (Class<?> screen : Arrays.copyOf(SCREENS, SCREENS.length - 1)) {
			assertEquals(screen.getName(), next.getComponent().getClassName());
			ActivityController<? extends Activity> test = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup();
			shadowOf(test.get()).clearNextStartedActivities();
			test.pause().stop().destroy();
			next = shadowOf(test.get()).getNextStartedActivity();
		}
		// Once the network screen is destroyed, nothing further is started and the flag is off
		// again.
		assertNull(next);
		assertFalse(TestAllFlags.testAll);
	}

	/**
	 * Rate starts nothing until a handler is registered for the market URI; after that it starts
	 * the market intent itself.
	 */
	@Test
	public void optionsMenuOpensPagesAndRatesOnlyWhereAMarketIs() {
		Intent privacy = select(R.id.privacy_policy);
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://docs.google.com/document/d/example-privacy-policy/edit?usp=sharing", privacy.getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", select(R.id.more).getDataString());
		assertNull(select(R.id.rate));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=ralveno.phonetester"));
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
		assertEquals(market.getData(), select(R.id.rate).getData());
	}
}
