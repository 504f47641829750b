/*
 * Dialog button handler for EditActivity whose kind decides between leaving the dialog and
 * deleting activity.message from tableCCPPro. After a delete, the editor closes and the main list
 * is started again.
 */
package app.clipboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.zenmeria.clipboardcopypasterpro.EditActivity;
import com.zenmeria.clipboardcopypasterpro.MainActivity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditActivity activity;

    public DeleteConfirmListener(EditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 cancels and keeps the pending message; any other kind deletes it.
        switch (kind) {
            case 0:
                dialog.cancel();
                break;
            default:
                EditActivity activity = this.activity;
                SQLiteDatabase mDb = new ClipDbHelper(activity, 0).getWritableDatabase();
                // Rows are matched by their text, so every row holding the same message is
                // removed.
                mDb.delete("tableCCPPro", "Message=?", new String[]{activity.message});
                mDb.close();
                // A fresh MainActivity is started so the list is queried again without the deleted
                // row.
                activity.finish();
                activity.startActivity(new Intent(activity, MainActivity.class));
        }
    }
}
