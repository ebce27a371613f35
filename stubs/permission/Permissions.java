package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Stand-in for the runtime-permission helper library. When every permission is granted the
 * callback's onGranted runs at once; otherwise PermissionsActivity asks the system for the missing
 * ones and, once the user has answered, reports onGranted or onDenied with the refused ones. The
 * rationale and options of the library are not used.
 */
public final class Permissions {
    public static final int REQUEST_CODE = 6739;

    static Context pendingContext;
    static PermissionCallback pendingCallback;

    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionCallback callback) {
        ArrayList<String> denied = notGranted(context, permissions);
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        pendingContext = context;
        pendingCallback = callback;
        context.startActivity(new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, denied.toArray(new String[0])));
    }

    /** Hands the user's answer to the one pending callback. */
    static void report(Context answered, String[] asked) {
        ArrayList<String> refused = notGranted(answered, asked);
        PermissionCallback callback = pendingCallback;
        Context context = pendingContext;
        pendingCallback = null;
        pendingContext = null;
        if (callback == null) {
            return;
        }
        if (refused.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(context, refused);
        }
    }

    static ArrayList<String> notGranted(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
