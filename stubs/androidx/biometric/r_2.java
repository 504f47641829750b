// Stand-in for androidx.biometric's BiometricManager (R8 name r_2): g the platform BiometricManager, h the Context.
package androidx.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public final class r_2 {
    public final Object g;
    public final Object h;

    public r_2(q_2 injector) {
        g = Build.VERSION.SDK_INT >= 29 ? injector.a.getSystemService(BiometricManager.class) : null;
        h = injector.a;
    }

    // canAuthenticate for biometrics (below API 29 through the fingerprint manager)
    public int b() {
        if (g != null) {
            BiometricManager manager = (BiometricManager) g;
            return Build.VERSION.SDK_INT >= 30 ? manager.canAuthenticate(0xff) : manager.canAuthenticate();
        }
        FingerprintManager fingerprints = ((Context) h).getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) return 12;
        return fingerprints.hasEnrolledFingerprints() ? 0 : 11;
    }
}
