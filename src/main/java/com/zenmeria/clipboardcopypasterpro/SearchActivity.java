/*
 * Shows the rows of tableCCPPro newest first, limited to favorites when the launching intent sets
 * "show_favorites", and narrows the list as the user types through a text watcher and the
 * adapter's filter query provider. onCreate opens the database and cursor and keeps them in
 * fields, and onDestroy closes them and shuts down the adapter's speech engine. onActivityResult
 * handles a folder picked with request code 26 and writes the current content field into a new PDF
 * inside a "PDF CCP" subfolder. Back navigation and the menu start other activities or show an
 * about dialog.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.documentfile.provider.DocumentFile;

import base.ActivityContext;

import app.clipboard.SearchTextWatcher;
import app.clipboard.SearchQueryProvider;
import app.clipboard.ClipListAdapter;
import app.clipboard.PaddingInsetsListener;
import app.clipboard.DismissDialogListener;
import app.clipboard.ClipDbHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

public class SearchActivity extends ActivityContext {
    public EditText txtSearch;
    public ListView listView;
    public ClipListAdapter adapter;
    public Cursor cursor;
    public SQLiteDatabase database;
    /**
     * Ten typefaces indexed by the saved FONTTYPE preference, so a usable index runs from 0 to 9.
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
    /**
     * Preference values read in onCreate; theme is kept so onCreate can later check for the dark
     * style.
     */
    public int fontType,fontSize,theme,icons,iconsPosition;
    public String label,content;

    /**
     * Zero, used both as the default for integer preferences and as the value passed to
     * ClipDbHelper.
     */
    public static final int NONE = 0;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 26: a folder was picked as the PDF destination
                if (requestCode == 26) {
                    // Any result code other than RESULT_OK skips all of this, and so does an
                    // intent with no URI.
                    if (data != null&&data.getData()!=null) {
                        Uri treeUri = data.getData();
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                        // The grant is taken as persistable so access to the chosen tree outlasts
                        // this activity instance.
                        grantUriPermission(getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                        getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
                        // An existing "PDF CCP" folder is reused, and only if it is missing is a
                        // new one created, so repeated exports collect in one place.
                        DocumentFile documentFileHandle = pickedDir.findFile("PDF CCP");

                        DocumentFile documentFile2=null;

                        // The name is an eight digit date, an underscore and a six digit time, so
                        // exports made in different seconds get distinct files.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
                        String names = timeStamp + ".pdf";
                        if (documentFileHandle != null) {
                            documentFile2 = documentFileHandle.createFile("*/*", names);
                        } else {
                            DocumentFile doc = pickedDir.createDirectory("PDF CCP");

                            if (doc != null) {
                                documentFile2 = doc.createFile("*/*", names);
                            }
                        }

                        // If neither the file nor the folder could be created, nothing is written
                        // and no message is shown.
                        if (documentFile2 != null) {
                            BaseFont bf = null;
                            try {
                                // Loads the bundled TrueType font with Identity-H encoding and
                                // embeds it so the PDF can show non-Latin text; on failure bf
                                // stays null and the error is only printed.
                                bf = BaseFont.createFont("/assets/arialmt.ttf", "Identity-H", true,false);
                            } catch (DocumentException | IOException e) {
                                e.printStackTrace();
                            }

                            // Uses the user's saved font size, so the PDF text matches the size
                            // chosen for the app.
                            Font fontBold1 = new Font(bf, fontSize, Font.NORMAL, java.awt.Color.BLACK);


                            try {

                                Document document = new Document();

                                OutputStream file = getContentResolver().openOutputStream(documentFile2.getUri());

                                if (file != null) {

                                    // The writer has to be attached before open(), and close()
                                    // finishes the PDF on the stream, so the stream is flushed and
                                    // closed only afterwards.
                                    PdfWriter.getInstance(document, file);
                                    document.open();
                                    Paragraph p = new Paragraph(content, fontBold1);
                                    document.add(p);
                                    document.close();
                                    file.flush();
                                    file.close();
                                    // The confirmation appears only when an output stream was
                                    // obtained and no exception occurred.
                                    Toast.makeText(getBaseContext(), "File PDF saved", Toast.LENGTH_LONG).show();
                                }
                            } catch (DocumentException | IOException e) {
                                e.printStackTrace();
                            }


                        }
                    }

                }
        }
    }

    @Override
    public final void onBackPressed() {
        // After finishing, MainActivity is started with SINGLE_TOP so an instance already on top
        // is reused instead of stacked.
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

        theme = themeSP.getInt("THEME", R.style.AppTheme);
        // The saved theme has to be applied before super.onCreate and setContentView, or the
        // inflated views would use the default style.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);

        setContentView(R.layout.search_main);
        View mainView=findViewById(R.id.root_layout);

        compat.InsetsSupport.setInsetsListener(mainView, new PaddingInsetsListener(3));

        Intent intent = getIntent();
        // Defaults to false, so a plain launch lists every row.
        boolean favorites = intent.getBooleanExtra("show_favorites", false);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        fontSize = preferences.getInt("FONTSIZE", 14);
        fontType = preferences.getInt("FONTTYPE", NONE);

        icons = PreferenceManager.getDefaultSharedPreferences(this).getInt("icons", NONE);
        iconsPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("iconsPosition", NONE);

        txtSearch = (EditText) findViewById(R.id.edit_text);
        listView = (ListView) findViewById(R.id.listView_Search);
        database = new ClipDbHelper(this, NONE).getWritableDatabase();
        // Multiple choice lets several rows be checked at once in the list.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        SQLiteDatabase db1 = database;

        // Both queries sort by the DateTime text, which works as newest first because stored times
        // are zero-padded from year down to second.
        if (!favorites) {
            cursor = db1.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime DESC", null);
        } else {
            cursor = db1.rawQuery("SELECT * FROM tableCCPPro WHERE Favorite=1 ORDER BY DateTime DESC", null);
        }

        // Maps DateTime to tvText1 and Message to tvText2, position by position.
        String[] from = {"DateTime", "Message"};
        int[] to = {R.id.tvText1, R.id.tvText2,};
        adapter = new ClipListAdapter(this, this, cursor, from, to);
        listView.setAdapter(adapter);

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        listView.setLayoutAnimation(controller);

        listView.setTextFilterEnabled(true);
        // Only the dark theme gets a light one-pixel divider; other themes keep the style's
        // divider.
        if(theme==R.style.AppThemeDark){
            listView.setDivider(new ColorDrawable(Color.parseColor("#F3F3F3")));
            listView.setDividerHeight(1);
        }

        txtSearch.addTextChangedListener(new SearchTextWatcher(this,2));

        // The provider gets the same favorites flag that chose the first query.
        adapter.setFilterQueryProvider(new SearchQueryProvider(this,favorites));
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        if (adapter!= null) {
            // The adapter's helper is cast to TextToSpeech and must be stopped and shut down here
            // so the engine is released with the activity.
            TextToSpeech textToSpeech = (TextToSpeech) adapter.helper;
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        }

        // Closing the cursor before the database keeps the cursor from outliving its connection.
        if (cursor!=null&&!cursor.isClosed()) {
            cursor.close();
        }
        if (database!=null&&database.isOpen()) {
            database.close();
        }
        super.onDestroy();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == R.id.help) {
            Intent log = new Intent(this, HelpActivity.class);
            log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(log);
            return true;
        } else if (itemId == R.id.visit_site) {
            String url_site = getString(R.string.item_urlsite);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_site)));
            return true;
        } else if (itemId == R.id.rateit) {
            String url = "https://play.google.com/store/apps/details?id=com.zenmeria.clipboardcopypasterpro";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
            return true;
        } else if (itemId == R.id.item_menu_about) {
            TextView message = new TextView(this);
            message.setText(R.string.urlEmail);
            message.setGravity(Gravity.CENTER);
            message.setMovementMethod(LinkMovementMethod.getInstance());

            // getButton returns the button only once the dialog is shown, so the centring layout
            // is applied after show().
            final AlertDialog d = new AlertDialog.Builder(this)
                    .create();

            d.setTitle(R.string.app_version);
            d.setView(message);
            d.setIcon(R.mipmap.ic_launcher);
            d.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissDialogListener(2));
            d.show();

            LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bp.gravity = Gravity.CENTER;
            d.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(bp);

            return true;
        }

        // Unhandled items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
