package app.clipboard;

import android.content.DialogInterface;

import androidx.activity.result.c_2;

public final class RunnableClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final c_2 holder;

    public RunnableClickListener(c_2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    /**
     * Both kinds do the same thing: run holder.d as a Runnable, whichever button was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                ((Runnable) holder.d).run();
                break;
            default:
                ((Runnable) holder.d).run();
        }
    }
}
