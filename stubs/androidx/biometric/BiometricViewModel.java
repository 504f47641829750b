// Stand-in for androidx.biometric's BiometricViewModel, kept in the host activity's store:
// the client's executor and callback, the prompt settings, the crypto object, the negative button text override,
// whether a device-credential result is awaited and whether the prompt is to be delayed.
package androidx.biometric;

import java.util.concurrent.Executor;

import auth.AuthCallback;
import prompt.PromptSettings;

public final class BiometricViewModel {
    public Executor clientExecutor;
    public AuthCallback clientCallback;
    public PromptSettings promptInfo;
    public CryptoObject cryptoObject;
    public CharSequence negativeButtonText;
    public boolean confirmingDeviceCredential;
    public boolean delayingPrompt;
}
