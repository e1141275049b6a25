/*
 * Walks a fixed colour table with an index that a tap on the single full-screen view advances. The
 * first colour is set in onCreate, so a full run takes five taps and the fifth closes the screen.
 * onDestroy starts the next test only while the shared flag is set.
 */
package ralveno.phonetester.screen_test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.touch_test.TouchTestActivity;

/**
 * Screen test: fills the screen with red, green, blue, white and black in turn, the next colour on
 * each tap. A tap on the last colour closes the screen. In test-all mode the touch test follows.
 */
public class ScreenTestActivity extends Activity implements View.OnClickListener {
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK };
	View screenView;
	int colorIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_test);
		screenView = findViewById(R.id.screenView);
		screenView.setBackgroundColor(COLORS[colorIndex]);
		screenView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// While a colour is on screen the index runs from 0 to 4. After the fifth tap it is 5,
		// past the end of the table, so the screen closes instead of reading COLORS.
		colorIndex++;
		if (colorIndex < COLORS.length) {
			screenView.setBackgroundColor(COLORS[colorIndex]);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Test-all chain: screen, then touch.
		if (TestAllFlags.testAll) {
			// This is started from onDestroy, so the chain moves on however the screen is closed,
			// by the last tap or by the back key.
			Intent i = new Intent(getApplicationContext(), TouchTestActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}
}
