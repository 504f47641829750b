// Stand-in for androidx.biometric's PackageUtils fingerprint check (R8 name i0_2).
package androidx.biometric;

import android.content.pm.PackageManager;

public final class i0_2 {
    public static boolean a(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
