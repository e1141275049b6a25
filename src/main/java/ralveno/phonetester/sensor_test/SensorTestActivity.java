/*
 * Keeps the latest reading of each sensor in a map and redraws the whole list on every event. The
 * sensor list is fetched once in onCreate. It fixes both the order of the lines and which sensors
 * onResume registers, and onPause drops every registration with one call.
 */
package ralveno.phonetester.sensor_test;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;
import ralveno.phonetester.sound_test.SoundTestActivity;

/**
 * Sensor test: lists every sensor of the phone by name with its latest values. Listening happens
 * only while resumed. In test-all mode the sound test follows.
 */
public class SensorTestActivity extends Activity implements SensorEventListener {
	private SensorManager sensorManager;
	private List<Sensor> sensors;
	/**
	 * Holds each sensor's latest values, already formatted as text. A sensor with no entry yet is
	 * shown as waiting.
	 */
	private final Map<Sensor, String> values = new HashMap<>();
	TextView sensorText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor_test);
		sensorText = (TextView) findViewById(R.id.tvSensors);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		// Drawn once before any event arrives, so every sensor is listed at once with its
		// placeholder.
		showValues();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Sensor sensor : sensors) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering by listener alone removes this listener from every sensor registered in
		// onResume, so no value changes while the screen is paused.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Arrays.toString formats the values, so a light event carrying 5 shows as [5.0]. A later
		// event from the same sensor replaces its earlier text.
		values.put(event.sensor, Arrays.toString(event.values));
		showValues();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void showValues() {
		StringBuilder text = new StringBuilder();
		for (Sensor sensor : sensors) {
			String value = values.get(sensor);
			// There is one line per sensor in list order, including sensors that have not reported
			// yet.
			text.append(sensor.getName()).append(": ").append(value == null ? "waiting" : value).append("\n");
		}
		sensorText.setText(text);
	}

	@Override
	protected void onDestroy() {
		// Test-all chain: sensors, then sound.
		if (TestAllFlags.testAll) {
			Intent i = new Intent(getApplicationContext(), SoundTestActivity.class);
			startActivity(i);
		}
		super.onDestroy();
	}
}
