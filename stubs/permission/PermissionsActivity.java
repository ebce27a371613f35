package permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the runtime-permission helper library's own screen: it has no layout, asks the
 * system for the permissions it is given, reports the user's answer to Permissions' one pending
 * callback and finishes. Declared in the app's manifest, as the library's manifest would declare it.
 */
public class PermissionsActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), Permissions.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Permissions.REQUEST_CODE) {
            Permissions.report(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
            finish();
        }
    }
}
