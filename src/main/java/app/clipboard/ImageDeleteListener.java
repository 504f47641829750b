/*
 * Carries out the choice made in an image delete dialog, using state the calling ImageActivity
 * stored beforehand. Type 0 deletes the row whose DateTime equals filePath, refreshes the list,
 * and then deletes imageFile from disk. Type 2 empties the app's external Pictures directory and
 * the whole image table. Type 1 and any other value cancel the dialog and clear filePath. Every
 * branch resets the list selector to the transparent drawable.
 */
package app.clipboard;

import android.content.DialogInterface;
import android.os.Environment;

import com.zenmeria.clipboardcopypasterpro.ImageActivity;
import com.zenmeria.clipboardcopypasterpro.R;

import java.io.File;

public final class ImageDeleteListener implements DialogInterface.OnClickListener {
    public final int type;
    public final ImageActivity activity;

    public ImageDeleteListener(ImageActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageActivity act = activity;
        switch (type) {
            case 0:
                // delete DB row for selected image
                act.database.delete("tableCCPProImg", "DateTime=?", new String[]{act.filePath});
                // filePath is cleared only after serving as the delete key, while imageFile stays
                // set until the disk delete at the end of this branch.
                act.filePath = null;
                // notify adapter about DB change
                act.adapter.notifyDataSetChanged();
                // updating listview...
                act.listView.invalidateViews();
                act.listView.refreshDrawableState();
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));
                // The list is refreshed before the file is removed from disk.
                act.refreshList();
                // delete file from disk
                act.imageFile.delete();
                break;

            case 1:
                int defaultInt = ImageActivity.DEFAULT_INT;
                dialog.cancel();
                act.filePath = null;
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));
                break;

            case 2:
                defaultInt = ImageActivity.DEFAULT_INT;
                // delete files from disk storage
                File directory = new File(act.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "");
                String[] children = directory.list();
                // Entries are deleted one level deep, and File.delete removes only files and empty
                // directories.
                for (int loop = 0; loop < children.length; loop++) {
                    new File(directory, children[loop]).delete();
                }
                // delete all rows from database
                act.database.delete("tableCCPProImg", null, null);
                // notify adapter about DB change
                act.adapter.notifyDataSetChanged();
                // updating listview...
                act.listView.invalidateViews();
                act.listView.refreshDrawableState();
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));

                act.refreshList();
                break;

            default:
                defaultInt = ImageActivity.DEFAULT_INT;
                dialog.cancel();
                act.filePath = null;
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));
                break;
        }
    }
}
