/*
 * Dialog button handler that only closes the dialog, with kind choosing how. Kinds 0 to 3, 11 and
 * any unlisted value dismiss it; 4, 5, 7 and 12 cancel it; 6, 8, 9 and 10 leave it open.
 * Cancelling also notifies the dialog's cancel listener before dismissing, and the pressed button
 * is never looked at.
 */
package app.clipboard;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogActionListener(int kind) {
        this.kind = kind;
    }

    private void handleDismiss(DialogInterface dialog, int which) {
    }

    private void handleCancel(DialogInterface dialog, int which) {
    }

    private void handleNeutral(DialogInterface dialog, int which) {
    }

    private void handleOther(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.cancel();
                break;
            case 5:
                dialog.cancel();
                break;
            case 6:
                break;
            case 7:
                dialog.cancel();
                break;
            // Kind 11 dismisses and then falls into the empty 8 to 10 branch, which adds nothing.
            case 11:
                dialog.dismiss();
                // falls through
            case 8:
            case 9:
            case 10:
                break;
            case 12:
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
