// Stand-in for androidx.biometric's BiometricManager API 30 helper.
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class BiometricManagerApi30 {
    public static int canAuthenticate(BiometricManager manager, int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
