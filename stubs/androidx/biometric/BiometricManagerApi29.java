// Stand-in for androidx.biometric's BiometricManager API 29 helper.
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class BiometricManagerApi29 {
    public static int canAuthenticate(BiometricManager manager) {
        return manager.canAuthenticate();
    }
}
