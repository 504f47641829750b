/*
 * Handles the outcome of the biometric prompt for MainActivity: an error shows a failure toast and
 * finishes the activity, while success sets passwordChecked and ignoreFocus and cancels
 * passwordDialog.
 */
package app.clipboard;

import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

public final class BiometricAuthCallback extends auth.AuthCallback {
    public final MainActivity activity;

    public BiometricAuthCallback(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onAuthError() {
        Toast.makeText(activity.getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public final void onAuthSucceeded() {
        activity.passwordChecked = true;
        activity.ignoreFocus = true;
        activity.passwordDialog.cancel();
    }
}
