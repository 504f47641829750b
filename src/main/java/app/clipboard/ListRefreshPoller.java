package app.clipboard;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/**
 * Keeps MainActivity's list in step with tableCCPPro (rows written elsewhere, e.g. by McbService):
 * once a second the shown cursor's count is compared with the table's under the same favorites
 * filter, and the list is rebuilt when they differ. Stops when the activity is destroyed.
 */
public final class ListRefreshPoller implements Runnable {
    public final MainActivity activity;
    public final Handler handler;

    public ListRefreshPoller(MainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (activity.isDestroyed()) return;
        SQLiteDatabase db = activity.database;
        Cursor shown = activity.cursor;
        if (db != null && db.isOpen() && shown != null && !shown.isClosed()) {
            long count = activity.favoritesOnly
                    ? DatabaseUtils.queryNumEntries(db, "tableCCPPro", "Favorite=?", new String[]{"1"})
                    : DatabaseUtils.queryNumEntries(db, "tableCCPPro");
            if (shown.getCount() != count) {
                activity.refreshList();
            }
        }
        handler.postDelayed(this, 1000L);
    }
}
