/*
 * A test run as a launcher. It asks the package manager for the app's launch intent, builds the
 * named Activity through its full start-up with that intent, and walks the content view tree
 * depth-first, printing every TextView's text in layout order.
 */
package ralveno.phonetester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the package manager's launch intent picks the Activity, and the
 * words of the screen that opens are printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Class.forName loads the class named by the intent's component, and asSubclass throws if
		// that class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		print(activity.findViewById(android.R.id.content));
	}

	/**
	 * Buttons are TextViews too, so their labels print; a ViewGroup's children are visited in
	 * index order.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
