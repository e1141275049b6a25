package unnamed;

import android.content.Context;
import android.os.Process;

/**
 * Runtime permission check: the framework's answer for this process, PackageManager.PERMISSION_GRANTED
 * or PERMISSION_DENIED.
 */
public class PermissionCheck {

	public static int checkPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
