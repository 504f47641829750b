package app.clipboard;

import android.content.DialogInterface;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/**
 * Dismiss listener of the start-up password dialog (kind 1). Leaving the dialog while still
 * locked (back, Cancel) closes the app; after an unlock passwordChecked is set and nothing happens.
 */
public final class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public PasswordDialogDismissListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 1 && !activity.passwordChecked) {
            activity.finish();
        }
    }
}
