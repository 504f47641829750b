// Stand-in for androidx.biometric's BiometricManager, over the platform BiometricManager.
package androidx.biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public final class BiometricManager {
    public final android.hardware.biometrics.BiometricManager platformManager;
    public final Context context;

    public BiometricManager(BiometricManagerInjector injector) {
        platformManager = Build.VERSION.SDK_INT >= 29
                ? injector.context.getSystemService(android.hardware.biometrics.BiometricManager.class) : null;
        context = injector.context;
    }

    // canAuthenticate for biometrics (below API 29 through the fingerprint manager)
    public int canAuthenticateWithBiometric() {
        if (platformManager != null) {
            return Build.VERSION.SDK_INT >= 30 ? platformManager.canAuthenticate(0xff) : platformManager.canAuthenticate();
        }
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) return 12;
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }
}
