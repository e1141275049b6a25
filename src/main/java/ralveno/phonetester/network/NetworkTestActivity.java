/*
 * Reads the active network once, in onCreate, and writes one status line, so the text does not
 * follow later changes in the connection. Leaving the screen switches the shared test-all flag
 * off.
 */
package ralveno.phonetester.network;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import ralveno.phonetester.R;
import ralveno.phonetester.TestAllFlags;

/**
 * Network test: shows whether the phone is connected and over which network type. It is the last
 * test of the test-all chain.
 */
public class NetworkTestActivity extends Activity {
	TextView networkText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_test);
		networkText = (TextView) findViewById(R.id.tvNetwork);
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network; a network that is present but not
		// connected is also shown as not connected.
		if (info != null && info.isConnected()) {
			networkText.setText("Connected over " + info.getTypeName());
		} else {
			networkText.setText("Not connected");
		}
	}

	@Override
	protected void onDestroy() {
		// The test-all chain ends here, so a test opened alone afterwards runs alone.
		TestAllFlags.testAll = false;
		super.onDestroy();
	}
}
