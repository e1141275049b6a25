package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialogs of the test screens.
 */
public class AlertDialogs {

	public static class DialogBuilder extends AlertDialog.Builder {

		public DialogBuilder(Context context) {
			super(context);
		}
	}
}
