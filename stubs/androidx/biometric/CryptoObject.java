// Stand-in for androidx.biometric's BiometricPrompt.CryptoObject: wraps a Cipher.
package androidx.biometric;

import javax.crypto.Cipher;

public final class CryptoObject {
    public final Cipher cipher;

    public CryptoObject(Cipher cipher) {
        this.cipher = cipher;
    }
}
