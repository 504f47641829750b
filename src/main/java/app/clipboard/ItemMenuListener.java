/*
 * Handles the edit and delete buttons of a main-list entry: mode 0 deletes and every other value
 * edits. Both branches save the list state on MainActivity before moving on. Edit passes the date
 * and message to EditActivity. Delete stores the entry on the activity and leaves the removal to
 * the MainDialogListener chosen from the dialog.
 */
package app.clipboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenmeria.clipboardcopypasterpro.EditActivity;
import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

public final class ItemMenuListener implements View.OnClickListener {
    public final ClipCursorAdapter holder;
    public final String dateText;
    public final String messageText;
    public final int mode;

    public ItemMenuListener(ClipCursorAdapter holder, String dateText, String messageText, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.dateText = dateText;
        this.messageText = messageText;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            default: { // EDIT
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                MainActivity mainActivity = holder.activity;
                mainActivity.listState = mainActivity.listView.onSaveInstanceState();
                Intent editIntent = new Intent(context, EditActivity.class);
                editIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // EditActivity receives the entry's date and text under dateEdit and messageEdit.
                editIntent.putExtra("dateEdit", dateText);
                editIntent.putExtra("messageEdit", messageText);
                context.startActivity(editIntent);
                break;
            }
            case 0: { // DELETE
                Context context = holder.context;
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                MainActivity mainActivity = holder.activity;
                mainActivity.pdfText = messageText;
                // pendingText joins the date and the message with a newline, and it also serves as
                // the confirmation dialog's message.
                mainActivity.pendingText = dateText + "\n" + messageText;
                mainActivity.listState = mainActivity.listView.onSaveInstanceState();
                AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
                // Back presses and outside taps cannot dismiss this dialog. The button labelled OK
                // is the negative one, wired to MainDialogListener mode 7, and the cancel label
                // sits on the positive button with mode 6.
                ad.setTitle(R.string.item_deletesel)
                        .setMessage(mainActivity.pendingText)
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setNegativeButton("OK", new MainDialogListener(mainActivity,7))
                        .setPositiveButton(R.string.item_cancel, new MainDialogListener(mainActivity,6));
                ad.create().show();
            }
        }
    }
}
