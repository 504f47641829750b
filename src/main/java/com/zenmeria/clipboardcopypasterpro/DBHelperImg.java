/*
 * Opens a separate SQLite database whose single table keeps only an auto-increment id and a
 * date-time string per image entry. On a version increase, onUpgrade drops the table and rebuilds
 * it through onCreate, so every stored row is lost.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

 class DBHelperImg extends SQLiteOpenHelper {
     private static final int DATABASE_VERSION = 1;
    public static final String TABLEIMG = "tableCCPProImg";
    public static final String COLUMN_ID_IMG = "_id";
    public static final String COLUMN_DATE_TIME_IMG = "DateTime";
    private static final String DATABASE_NAME_IMG = "CCopyPasterProImg.db";

    public DBHelperImg(Context context) {
        super(context, DATABASE_NAME_IMG, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String DATABASE_CREATE_IMG = "create table "
                + TABLEIMG + " ("
                + COLUMN_ID_IMG + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_DATE_TIME_IMG + " TEXT);";
        database.execSQL(DATABASE_CREATE_IMG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when the table is missing, and the onCreate call
        // that follows restores the same empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLEIMG);
        onCreate(db);
    }
}
