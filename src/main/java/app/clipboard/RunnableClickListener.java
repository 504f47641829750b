/*
 * Dialog button listener that runs whatever Runnable sits in the SmartAction's action field,
 * ignoring which button was pressed.
 */
package app.clipboard;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SmartAction holder;

    public RunnableClickListener(SmartAction holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Both kinds do the same thing: run holder.action, whichever button was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // The field is read at click time, so an action set after construction is the one
                // that runs.
                holder.action.run();
                break;
            default:
                holder.action.run();
        }
    }
}
