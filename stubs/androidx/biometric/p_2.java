// Stand-in for androidx.biometric's BiometricManager API 30 helper (R8 name p_2).
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class p_2 {
    public static int a(BiometricManager manager, int authenticators) {
        return manager.canAuthenticate(authenticators);
    }
}
