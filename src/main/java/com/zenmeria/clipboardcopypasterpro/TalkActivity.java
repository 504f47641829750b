/*
 * Opens the speech recognizer as soon as it is created and puts the first recognized result into
 * an edit box, where the user can correct it. The save menu item stores the text in tableCCPPro
 * with a timestamp unless a row with an identical Message already exists, then returns to
 * MainActivity. The edit box uses the font size and typeface saved in preferences. The other menu
 * items open help, the website, the store page or an about dialog.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;

import base.ActivityContext;

import app.clipboard.ClipDbHelper;
import app.clipboard.PaddingInsetsListener;
import app.clipboard.DismissDialogListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TalkActivity extends ActivityContext {
    /**
     * Set from the edit box when save is chosen and compared against stored messages.
     */
    public String text = "";
    public EditText txt;
    /**
     * Indexed directly by the FONTTYPE preference in onCreate, so the saved value must be 0 to 9.
     */
    public final Typeface[] typefaces = new Typeface[] {
            Typeface.SANS_SERIF,
            Typeface.create("sans-serif-medium", Typeface.NORMAL),
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            Typeface.create("sans-serif-light", Typeface.NORMAL),
            Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.BOLD),
            Typeface.create(Typeface.SERIF, Typeface.ITALIC),
            Typeface.MONOSPACE,
            Typeface.create("casual", Typeface.NORMAL),
            Typeface.create("cursive", Typeface.NORMAL) };

    public static final int NONE = 0;
    public int fontType,fontSize;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the recognizer started in onCreate; a cancelled or empty result
        // leaves the box unchanged.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK && null != data)
            {
                //getting text data from intent
                ArrayList<String> list = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The recognizer lists candidates best first, so index 0 is the most likely
                // transcription.
                txt.setText(list.get(0));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        Intent mainActivityInt = new Intent(this,MainActivity.class);
        mainActivityInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityInt);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SharedPreferences themeSP = PreferenceManager.getDefaultSharedPreferences(this);

        int theme = themeSP.getInt("THEME", R.style.AppTheme);
        setTheme(theme);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_talk);
        View mainView=findViewById(R.id.root_layout);

        compat.InsetsSupport.setInsetsListener(mainView, new PaddingInsetsListener(5));


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        fontSize = preferences.getInt("FONTSIZE", 14);
        fontType = preferences.getInt("FONTTYPE", NONE);

        txt = (EditText) findViewById(R.id.txtText);
        txt.setTextSize(fontSize);
        txt.setTypeface(typefaces[fontType]);
        // Free-form English recognition; if no activity can handle the intent, the catch shows a
        // toast and the box is left for typing.
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        try
        {
            startActivityForResult(i, 1);
            // Clears the box while the recognizer runs, so only recognized or typed text gets
            // saved.
            txt.setText("");
        }
        catch (ActivityNotFoundException e)
        {
            Toast t = Toast.makeText(getApplicationContext(), "Opps! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT);
            t.show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.talk_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {
            text = txt.getText().toString();
            // Empty text is never stored; the user sees a prompt and stays on this screen.
            if (text.length() > 0) {
                SQLiteDatabase db = new ClipDbHelper(this, NONE).getWritableDatabase();

                Cursor rs = db.rawQuery("select * from tableCCPPro ORDER BY DateTime ASC ", null);

                boolean Check=false;
                // Every row is scanned with an exact, case-sensitive match, so text differing only
                // in case or spacing still counts as new.
                while (rs.moveToNext()) {
                    if (rs.getString(rs.getColumnIndex("Message")).equals(text)) {
                        Check = true;
                    }
                }
                if (!Check) {
                    Calendar cal = Calendar.getInstance();
                    // Zero-padded fields from year down to second make string order match time
                    // order, which the DateTime sorts rely on.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    String currentDateandTime = sdf.format(cal.getTime());

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("DateTime", currentDateandTime);
                    contentValues.put("Message", text);

                    db.insert("tableCCPPro", null, contentValues);
                } else if (Check) {
                    // A duplicate adds no row, but the activity still closes and returns to the
                    // main screen below.
                    Toast.makeText(getApplicationContext(), getString(R.string.item_copyalreadyccp), Toast.LENGTH_SHORT).show();
                }
                rs.close();
                // The cursor and database are closed before finishing because this connection is
                // opened per save and kept in no field.
                db.close();
                finish();
                Intent mainActivityInt = new Intent(this, MainActivity.class);
                mainActivityInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(mainActivityInt);
            } else {
                Toast.makeText(getApplicationContext(), R.string.item_entertext, Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        else if (id == R.id.help) {
            Intent log = new Intent(getApplicationContext(), HelpActivity.class);
            log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(log);
            return true;
        }

        else if (id == R.id.visit_site) {
            String url_site = getString(R.string.item_urlsite);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_site)));
            return true;
        } else if (id == R.id.rateit) {
            String url = "https://play.google.com/store/apps/details?id=com.zenmeria.clipboardcopypasterpro";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        } else if (id == R.id.item_menu_about) {
            TextView message = new TextView(this);
            message.setText(R.string.urlEmail);
            message.setGravity(Gravity.CENTER);
            message.setMovementMethod(LinkMovementMethod.getInstance());

            // The button is fetched only after show(), since before that getButton would not yet
            // return it.
            final AlertDialog d = new AlertDialog.Builder(this)
                    .create();

            d.setTitle(R.string.app_version);
            d.setView(message);
            d.setIcon(R.mipmap.ic_launcher);
            d.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissDialogListener(4));
            d.show();

            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bp.gravity = Gravity.CENTER;
            d.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(bp);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
