// Stand-in for androidx.biometric's BiometricManager API 29 helper (R8 name o_2).
package androidx.biometric;

import android.hardware.biometrics.BiometricManager;

public final class o_2 {
    public static int a(BiometricManager manager) {
        return manager.canAuthenticate();
    }
}
