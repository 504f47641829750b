// Stand-in for androidx.biometric's ShowPromptForAuthenticationRunnable.
package androidx.biometric;

public final class ShowPromptRunnable implements Runnable {
    /**
     * Held strongly here; androidx keeps a weak reference and skips a collected fragment.
     */
    final BiometricFragment fragment;

    public ShowPromptRunnable(BiometricFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showBiometricPrompt();
    }
}
