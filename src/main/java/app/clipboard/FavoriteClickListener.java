package app.clipboard;

import android.content.ContentValues;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SimpleCursorAdapter;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

/**
 * The favorite and rowId values come from the row when it was bound, so the toggle works from that
 * snapshot, not from a fresh read.
 */
public final class FavoriteClickListener implements View.OnClickListener {
    public final int kind;
    public final SimpleCursorAdapter adapter;
    public final int favorite;
    public final int rowId;

    public FavoriteClickListener(SimpleCursorAdapter adapter, int favorite, int rowId, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.favorite = favorite;
        this.rowId = rowId;
    }

    // Toggles the Favorite flag of the row and reloads the list
    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ClipCursorAdapter adapter = (ClipCursorAdapter) this.adapter;
                MainActivity activity = adapter.activity;
                v.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.fade_in));
                // Any value other than 1 counts as not a favorite and becomes 1.
                int nf = favorite == 1 ? 0 : 1;
                ContentValues cvf = new ContentValues();
                cvf.put("Favorite", Integer.valueOf(nf));
                activity.database.update("tableCCPPro", cvf, "_id=?", new String[]{String.valueOf(rowId)});
                // The new cursor is also stored in adapter.cursor, because getView reads rows from
                // that field, and in activity.cursor, which the list poller and the menu read; the
                // old one is closed. A sortOrder of 0 lists oldest first; any other value lists
                // newest first.
                adapter.swapCursor(adapter.cursor = activity.cursor = activity.database.rawQuery(
                        "SELECT * FROM tableCCPPro ORDER BY DateTime" + (activity.sortOrder == 0 ? " ASC" : " DESC"), null)).close();
                break;
            default:
                ClipListAdapter listAdapter = (ClipListAdapter) this.adapter;
                SearchActivity search = (SearchActivity) listAdapter.activity;
                v.startAnimation(AnimationUtils.loadAnimation((SearchActivity) listAdapter.data, R.anim.fade_in));
                int nfav = favorite == 1 ? 0 : 1;
                ContentValues cv = new ContentValues();
                cv.put("Favorite", Integer.valueOf(nfav));
                search.database.update("tableCCPPro", cv, "_id=?", new String[]{String.valueOf(rowId)});
                // Reloads every row, newest first, and closes the old cursor.
                listAdapter.swapCursor(search.database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime DESC", null)).close();
        }
    }
}
