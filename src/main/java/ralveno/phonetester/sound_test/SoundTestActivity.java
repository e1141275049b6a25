/*
 * Creates one tone generator in onCreate, on the music stream at full volume, and uses it for
 * every tap on Play. onDestroy releases it before the test-all hand-off. Views are found before
 * listeners are bound, since binding uses the button that was found.
 */
package ralveno.phonetester.sound_test;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.vibration.VibrationActivity;

/**
 * Sound test: each tap on Play plays a short test tone through the speaker. In test-all mode the
 * vibration test follows.
 */
public class SoundTestActivity extends Activity implements View.OnClickListener {
	Button playButton;
	private ToneGenerator toneGenerator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sound_test);
		findViews();
		bindClickListeners();
		toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
	}

	private void findViews() {
		playButton = (Button) findViewById(R.id.btnPlay);
	}

	private void bindClickListeners() {
		playButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tap asks for a beep lasting 500 milliseconds.
		toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 500);
	}

	@Override
	protected void onDestroy() {
		// Released before anything else in onDestroy; nothing uses the generator after this point.
		toneGenerator.release();
		// Test-all chain: sound, then vibration.
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), VibrationActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}
}
