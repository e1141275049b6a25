/*
 * Rebuilds the readout from scratch on each touch event that reaches the text view, so nothing is
 * kept between events. onDestroy hands over to the sensor test only while the shared flag is set.
 */
package ralveno.phonetester.touch_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.sensor_test.SensorTestActivity;

/**
 * Touch test: shows how many fingers are down and where each one is, on every touch event. In
 * test-all mode the sensor test follows.
 */
public class TouchTestActivity extends Activity implements View.OnTouchListener {
	TextView touchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_test);
		touchText = (TextView) findViewById(R.id.tvTouch);
		touchText.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// An up event still carries the finger that is lifting, which is no longer counted.
		int action = event.getActionMasked();
		// For an up event, getActionIndex gives the index of the lifting finger; otherwise -1,
		// which matches no index. For example, ACTION_POINTER_UP at index 0 with two pointers
		// gives up = 0 and a count of 1, and only the second finger's position is listed.
		int up = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		StringBuilder text = new StringBuilder("Fingers: " + (event.getPointerCount() - (up < 0 ? 0 : 1)));
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != up) {
				text.append("\nx: ").append(event.getX(i)).append(", y: ").append(event.getY(i));
			}
		}
		touchText.setText(text);
		// Returning true claims the gesture, so later moves and ups keep arriving at this listener
		// after the down.
		return true;
	}

	@Override
	protected void onDestroy() {
		// Test-all chain: touch, then sensors.
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), SensorTestActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}
}
