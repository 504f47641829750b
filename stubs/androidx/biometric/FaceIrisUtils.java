// Stand-in for androidx.biometric's PackageUtils face and iris checks.
package androidx.biometric;

import android.content.pm.PackageManager;

public final class FaceIrisUtils {
    public static boolean hasFaceFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    public static boolean hasIrisFeature(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS);
    }
}
