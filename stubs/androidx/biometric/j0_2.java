// Stand-in for androidx.biometric's PackageUtils face and iris checks (R8 name j0_2).
package androidx.biometric;

import android.content.pm.PackageManager;

public final class j0_2 {
    public static boolean a(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    public static boolean b(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS);
    }
}
