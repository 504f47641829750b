// Stand-in for androidx.biometric's BiometricPrompt.AuthenticationCallback plus its authenticator checks.
// onAuthError() is called when authentication fails, onAuthSucceeded() when it succeeds.
package auth;

import android.os.Build;

public abstract class AuthCallback {
    public AuthCallback(int kind) {
    }

    public abstract void onAuthError();

    public abstract void onAuthSucceeded();

    // Whether the platform of this API level accepts this set of authenticators
    // (BIOMETRIC_STRONG 0x0f, BIOMETRIC_WEAK 0xff, DEVICE_CREDENTIAL 0x8000; 0 = none named).
    public static boolean isValidCombination(int authenticators) {
        int sdk = Build.VERSION.SDK_INT;
        switch (authenticators) {
            case 0:
            case 0x0f:
            case 0xff:
            case 0x80ff:
                return true;
            case 0x800f:
                return sdk < 28 || sdk > 29;
            case 0x8000:
                return sdk >= 30;
            default:
                return false;
        }
    }

    public static boolean isDeviceCredentialAllowed(int authenticators) {
        return (authenticators & 0x8000) != 0;
    }
}
