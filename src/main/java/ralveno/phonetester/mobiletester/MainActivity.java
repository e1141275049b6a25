package ralveno.phonetester.mobiletester;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

import ralveno.phonetester.R;

/**
 * Shows the light sensor reading as a short toast on every sensor event, rounded to a whole
 * number. For example, 123.6 is shown as 124.0.
 */
public class MainActivity extends Activity implements SensorEventListener{
	private Sensor sensor;
	private SensorManager sensorManager;
	private Toast toast;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		// The previous reading's toast is cancelled, so only the newest one waits to be shown.
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), "" + (float) Math.round(event.values[0]), Toast.LENGTH_SHORT);
		toast.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listening happens only while resumed. onPause unregisters and cancels the last toast, so
		// no toasts appear once the screen is hidden.
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		if (toast != null) {
			toast.cancel();
		}
	}


}
