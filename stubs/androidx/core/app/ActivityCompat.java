// Stand-in for androidx.core's ActivityCompat: the permission request that the barcode scanner's screen calls.
package androidx.core.app;

import android.app.Activity;

import permissions.PermissionHelper;

public final class ActivityCompat {
    private ActivityCompat() {}

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        PermissionHelper.requestPermissions(activity, permissions, requestCode);
    }
}
