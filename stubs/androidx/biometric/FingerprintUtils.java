// Stand-in for androidx.biometric's PackageUtils fingerprint check.
package androidx.biometric;

import android.content.pm.PackageManager;

public final class FingerprintUtils {
    public static boolean hasFingerprintFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
}
