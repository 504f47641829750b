// Stand-in for androidx.biometric's BiometricPrompt.CryptoObject (R8 name t_2): wraps a Cipher.
package androidx.biometric;

import javax.crypto.Cipher;

public final class t_2 {
    public final Cipher a;

    public t_2(Cipher cipher) {
        a = cipher;
    }
}
