/*
 * Opens one of two SQLite files chosen by kind and migrates older layouts before handing out a
 * connection. Each getReadableDatabase or getWritableDatabase call first runs upgradeTables, which
 * opens the file on a separate connection. That step renames legacy tables and, for the text
 * store, adds the Favorite column, then closes the connection. Only after that does the parent
 * open or create the database. onCreate and onUpgrade both only create the table if it is missing,
 * so a version change never drops stored rows.
 */
package app.clipboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class ClipDbHelper extends SQLiteOpenHelper {
    public final int kind;
    public final Context context;

    public ClipDbHelper(Context context, int kind) {
        // Kind 1 selects the image file at schema version 1; kind 0 or any other value selects the
        // text file at version 2.
        super(context, kind == 1 ? "CCopyPasterProImg.db" : "CCopyPasterPro.db", null, kind == 1 ? 1 : 2);
        this.kind = kind;
        this.context = context;
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            // The name is bound as a parameter; a failing query counts as no table, and the cursor
            // is closed on every path.
            cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        // Both branches behave the same: the migration runs on every call and finishes before the
        // parent opens the database and runs onCreate or onUpgrade.
        switch (kind) {
            case 1:
                upgradeTables();
                return super.getReadableDatabase();
            default:
                upgradeTables();
                return super.getReadableDatabase();
        }
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        switch (kind) {
            case 1:
                upgradeTables();
                return super.getWritableDatabase();
            default:
                upgradeTables();
                return super.getWritableDatabase();
        }
    }

    // Renames tables left by older versions and adds the Favorite column when it is missing
    public final void upgradeTables() {
        switch (kind) {
            case 0:
                try {
                    Context context = this.context;
                    File dbFile = context.getDatabasePath("CCopyPasterPro.db");
                    // A missing file means no database yet, so this step is skipped and onCreate
                    // later builds the current table.
                    if (dbFile.exists()) {
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                        if (db != null) {
                            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='tableCCP'", null);
                            Cursor cursor2 = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='tableCCPPro'", null);
                            boolean hasOldTable = cursor != null && cursor.getCount() > 0;
                            boolean hasNewTable = cursor2 != null && cursor2.getCount() > 0;
                            if (cursor != null) cursor.close();
                            if (cursor2 != null) cursor2.close();
                            // The rename happens only when the new table is absent; if both exist,
                            // tableCCP is left untouched and only tableCCPPro is used.
                            if (hasOldTable && !hasNewTable) {
                                db.execSQL("ALTER TABLE tableCCP RENAME TO tableCCPPro");
                            }
                            // Either flag means tableCCPPro now exists, since an old table without
                            // a new one was just renamed to it.
                            if (hasNewTable || hasOldTable) {
                                // table_info returns one row per column; the loop stops at the
                                // first whose name matches Favorite in any letter case.
                                Cursor ci = db.rawQuery("PRAGMA table_info(tableCCPPro)", null);
                                boolean hasFavorite = false;
                                if (ci != null) {
                                    int nameIdx = ci.getColumnIndex("name");
                                    while (ci.moveToNext()) {
                                        if (nameIdx != -1 && "Favorite".equalsIgnoreCase(ci.getString(nameIdx))) {
                                            hasFavorite = true;
                                            break;
                                        }
                                    }
                                    ci.close();
                                }
                                if (!hasFavorite) {
                                    // The default of 0 makes every existing row read as not a
                                    // favourite.
                                    db.execSQL("ALTER TABLE tableCCPPro ADD COLUMN Favorite INTEGER DEFAULT 0");
                                }
                            }
                            db.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                try {
                    Context context = this.context;
                    File dbFile = context.getDatabasePath("CCopyPasterProImg.db");
                    if (dbFile.exists()) {
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                        if (db != null) {
                            boolean tableIMGExists = tableExists(db, "tableIMG");
                            boolean tableCCPImgExists = tableExists(db, "tableCCPImg");
                            boolean tableCCPProImgExists = tableExists(db, "tableCCPProImg");
                            // Example: if tableIMG and tableCCPImg both exist and tableCCPProImg
                            // does not, tableIMG is renamed and tableCCPImg stays as it is. If
                            // tableCCPProImg already exists, nothing is renamed.
                            if ((tableIMGExists || tableCCPImgExists) && !tableCCPProImgExists) {
                                String oldName = tableIMGExists ? "tableIMG" : "tableCCPImg";
                                db.execSQL("ALTER TABLE " + oldName + " RENAME TO tableCCPProImg");
                            }
                            db.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        switch (kind) {
            case 0:
                // IF NOT EXISTS lets onUpgrade call this on a database that already holds the
                // table.
                db.execSQL("CREATE TABLE IF NOT EXISTS tableCCPPro (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT, Message TEXT, Favorite INTEGER DEFAULT 0);");
                break;
            default:
                db.execSQL("CREATE TABLE IF NOT EXISTS tableCCPProImg (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT);");
        }
    }

    /**
     * Version numbers are ignored: a missing table is created, existing rows and columns are left
     * as they are, and column changes are left to upgradeTables.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (kind) {
            case 0:
                onCreate(db);
                break;
            default:
                onCreate(db);
        }
    }
}
