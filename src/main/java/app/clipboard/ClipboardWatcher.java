/*
 * Reacts to primary-clip changes by taking the text of the first clip item and scanning the stored
 * messages for an exact match. When there is none, it inserts the text with the current timestamp
 * and shows a toast containing it.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.McbService;
import com.zenmeria.clipboardcopypasterpro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Saves each new primary-clip text into tableCCPPro, but only while the service's onOff is
 * 0.
 */
public final class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    public final McbService service;

    public ClipboardWatcher(McbService service) {
        this.service = service;
    }

    @Override
    public final void onPrimaryClipChanged() {
        McbService svc = service;
        if (!svc.cm.hasPrimaryClip()) return;

        ClipData primaryClip = svc.cm.getPrimaryClip();
        if (primaryClip.getItemCount() <= 0) return;

        CharSequence copiedText = primaryClip.getItemAt(0).getText();
        // getText returns null for items that hold no text, such as a bare URI; those are ignored.
        if (copiedText == null || svc.onOff != 0) return;

        String text = String.valueOf(copiedText);
        // A new helper per event also runs its table migration before the write.
        SQLiteDatabase db = new ClipDbHelper(svc, 0).getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from tableCCPPro ORDER BY DateTime ASC ", null);

        // Only texts not yet stored are saved
        boolean exists = false;
        int colIdx = cursor.getColumnIndex("Message");
        while (cursor.moveToNext()) {
            // The match is case-sensitive and is checked against every stored row, one by one.
            if (cursor.getString(colIdx).equals(text)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            // This pattern sorts as text in time order, which the ORDER BY DateTime queries depend
            // on; Favorite is left to its column default.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String timestamp = sdf.format(Calendar.getInstance().getTime());
            ContentValues cv = new ContentValues();
            cv.put("DateTime", timestamp);
            cv.put("Message", text);
            db.insert("tableCCPPro", null, cv);
        }

        cursor.close();
        db.close();

        if (!exists) {
            String toast = svc.getString(R.string.item_copytoccp) + "\n" + text;
            Toast.makeText(svc.getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
        }
    }
}
