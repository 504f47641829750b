package com.zenmeria.clipboardcopypasterpro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import app.clipboard.ClipDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: clips stored in the app's database, and the main screen started as the launcher does. */
public final class Clips {
    private Clips() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void store(String dateTime, String message, int favorite) {
        SQLiteDatabase db = new ClipDbHelper(app(), 0).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("DateTime", dateTime);
        values.put("Message", message);
        values.put("Favorite", favorite);
        db.insert("tableCCPPro", null, values);
        db.close();
    }

    /** Messages of the table, in insertion order. */
    public static List<String> stored() {
        SQLiteDatabase db = new ClipDbHelper(app(), 0).getReadableDatabase();
        List<String> messages = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT Message FROM tableCCPPro ORDER BY _id", null)) {
            while (c.moveToNext()) {
                messages.add(c.getString(0));
            }
        }
        db.close();
        return messages;
    }

    /** The texts (tvText2) the list shows, top to bottom. */
    public static List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvText2)).getText().toString());
        }
        return texts;
    }

    /** Starts MainActivity with the notification permission granted, as the launcher would. */
    public static ActivityController<MainActivity> launchMain() {
        shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
