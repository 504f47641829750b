/*
 * Opens an SQLite database of clipboard text entries, where each row holds an auto-increment id, a
 * date-time string, the message text and a favorite flag that defaults to 0. Fresh installs get
 * all four columns from onCreate. When the stored version is older, onUpgrade asks hasColumn about
 * the table and adds Favorite only if it is absent, so existing rows are kept.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    private static final int DATABASE_VERSION = 2;
    public static final String TABLE = "tableCCPPro";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATE_TIME = "DateTime";
    public static final String COLUMN_MESSAGE = "Message";
    public static final String COLUMN_FAVORITE = "Favorite";
    private static final String DATABASE_NAME = "CCopyPasterPro.db";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String DATABASE_CREATE = "create table "
                + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_DATE_TIME + " TEXT,"
                + COLUMN_MESSAGE + " TEXT,"
                + COLUMN_FAVORITE + " INTEGER DEFAULT 0);";
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Simple schema update for existing installs: add Favorite if missing.
        if (!hasColumn(database, TABLE, COLUMN_FAVORITE)) {
            database.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + COLUMN_FAVORITE + " INTEGER DEFAULT 0");
        }
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still reports the table's column names, so
            // only the schema is read.
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            // Any query failure is reported as the column being absent.
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
