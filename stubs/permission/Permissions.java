package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Stand-in for the runtime-permission helper library. When every permission is granted the
 * callback's onGranted runs; otherwise the system is asked for the missing ones and onDenied
 * reports them. The rationale and options of the library are not used.
 */
public final class Permissions {
    public static final int REQUEST_CODE = 6739;

    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionCallback callback) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
        callback.onDenied(context, denied);
    }
}
