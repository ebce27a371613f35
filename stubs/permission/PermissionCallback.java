package permission;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the runtime-permission helper library: the answer to Permissions.check.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
