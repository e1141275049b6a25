/*
 * Shows one button, and each tap fetches the vibrator service afresh instead of keeping it. Views
 * are found before the click listener is bound to them. On destroy, the shared flag decides
 * whether the camera test starts next.
 */
package ralveno.phonetester.vibration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.camera.CameraActivity;

/**
 * Vibration test: each tap on Vibrate vibrates the phone for one second. In test-all mode the
 * camera test follows.
 */
public class VibrationActivity extends Activity implements View.OnClickListener {
	Button vibrateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibration);
		findViews();
		bindClickListeners();
	}

	private void findViews() {
		vibrateButton = (Button) findViewById(R.id.btnVibrate);
	}

	private void bindClickListeners() {
		vibrateButton.setOnClickListener(this);
	}

	/**
	 * The duration passed to vibrate is in milliseconds; each tap makes its own one-second
	 * request.
	 */
	@Override
	public void onClick(View v) {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(1000);
	}

	@Override
	protected void onDestroy() {
		// Test-all chain: vibration, then camera.
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), CameraActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}
}
