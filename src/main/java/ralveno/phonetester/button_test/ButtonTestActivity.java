/*
 * Walks the user through the hardware keys in a fixed order: back, menu, volume up, volume down.
 * At each step the current key's image switches to its "picked" drawable and the instruction text
 * changes. onClick handles the start button, which arms the sequence, and the skip text, which
 * jumps the highlight to volume up. onKeyDown moves the highlight on for each key and finishes the
 * activity on volume down. When the shared TestAllFlags.testAll is set, onDestroy opens the screen
 * test, so finishing here passes a test-all run on.
 */
package ralveno.phonetester.button_test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.screen_test.ScreenTestActivity;

public class ButtonTestActivity extends Activity implements View.OnClickListener {
	ImageView powerImage, backImage, homeImage, volumeLowImage,
			volumeHighImage, menuImage;
	Button startButton;
	TextView contentText, skipText, timeText;
	/**
	 * Set by the first start tap; while it is still false, a back key press finishes the activity.
	 */
	private boolean testDone = false;
	int keyPressCount = 0;
	/**
	 * After the first tap the label reads done, and the next tap calls finish().
	 */
	boolean started = false;
	/**
	 * Only read in onKeyDown; while true, a menu press resets keyPressCount and goes to the
	 * framework instead of moving the highlight to volume up.
	 */
	boolean menuPending = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_button_test);
		findViews();
		bindClickListeners();
		skipText.setOnClickListener(this);
	}

	private void bindClickListeners() {
		startButton.setOnClickListener(this);
		skipText.setOnClickListener(this);

	}

	private void findViews() {
		backImage = (ImageView) findViewById(R.id.ivback);
		homeImage = (ImageView) findViewById(R.id.ivHome);
		menuImage = (ImageView) findViewById(R.id.ivMenu);
		powerImage = (ImageView) findViewById(R.id.ivPower);
		volumeHighImage = (ImageView) findViewById(R.id.ivVolumeHigh);
		volumeLowImage = (ImageView) findViewById(R.id.ivVolumeLow);
		skipText = (TextView) findViewById(R.id.skip);
		startButton = (Button) findViewById(R.id.btnStart);
		contentText = (TextView) findViewById(R.id.tvContentTest);
		timeText = (TextView) findViewById(R.id.tvTimeTest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skipping moves the highlight straight to volume up, so the back and menu steps can be
		// passed over.
		case R.id.skip:
			volumeHighImage.setImageResource(R.drawable.volume_high_picked);
			contentText.setText(getString(R.string.test_button_volume_up_tap));
			break;
		case R.id.btnStart:
			if (started == true) {
				finish();
			}
			started = true;
			startButton.setText(getString(R.string.lablel_done));
			backImage.setImageResource(R.drawable.back_picked);
			timeText.setVisibility(View.GONE);
			contentText.setText(getString(R.string.test_button_back_tap));
			testDone = true;
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// True marks the key as consumed; only the pending-menu branch and the default branch hand
		// the event to the framework and return its answer.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!testDone) {
				finish();
			}
			break;
		}

		// Each tested key highlights the next key to press
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			backImage.setImageResource(R.drawable.back);
			menuImage.setImageResource(R.drawable.menu_picked);
			contentText.setText(getString(R.string.test_button_menu_tap));

			break;
		case KeyEvent.KEYCODE_MENU:
			if (menuPending) {
				keyPressCount = 0;
				result = super.onKeyDown(keyCode, event);
			} else {
				menuImage.setImageResource(R.drawable.menu);
				volumeHighImage.setImageResource(R.drawable.volume_high_picked);
				contentText
						.setText(getString(R.string.test_button_volume_up_tap));
			}

			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			volumeHighImage.setImageResource(R.drawable.volume_high);
			volumeLowImage.setImageResource(R.drawable.volume_low_picked);
			contentText
					.setText(getString(R.string.test_button_volume_down_tap));
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			volumeLowImage.setImageResource(R.drawable.volume_low);
			// Volume down is the last step; finishing runs onDestroy, which starts the screen test
			// during a test-all run.
			finish();
			break;
		case KeyEvent.KEYCODE_POWER:
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}

	@Override
	protected void onDestroy() {
		// The flag is static and shared, so the activity that launched this one decides whether
		// the chain continues.
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(),
					ScreenTestActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}

}
