// Stand-in for androidx.biometric's BiometricPrompt.PromptInfo. The app builds one prompt only; R8 inlined its
// settings into the caller, so they stand here: title "Biometric Authentication", no negative button,
// device credential allowed (authenticators BIOMETRIC_WEAK | DEVICE_CREDENTIAL).
package prompt;

public final class PromptSettings {
    public final CharSequence title = "Biometric Authentication";
    public final int authenticators = 0x80ff;
}
