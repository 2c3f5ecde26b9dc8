// Stand-in for PermissionsDispatcher's PermissionUtils: the permission checks a dispatcher makes, on the platform's permission calls; the real library is not served here.
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            // Unlike the library, this never counts an SDK-unknown permission as granted.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) return false;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String p : permissions) {
            if (activity.shouldShowRequestPermissionRationale(p)) return true;
        }
        return false;
    }
}
