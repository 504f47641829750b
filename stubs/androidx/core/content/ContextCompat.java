// Stand-in for androidx.core's ContextCompat: the permission check that the barcode scanner's screen calls.
package androidx.core.content;

import android.content.Context;

import permissions.PermissionHelper;

public final class ContextCompat {
    private ContextCompat() {}

    public static int checkSelfPermission(Context context, String permission) {
        return PermissionHelper.checkPermission(context, permission);
    }
}
