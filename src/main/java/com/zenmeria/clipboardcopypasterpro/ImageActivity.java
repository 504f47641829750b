/*
 * Lists saved clipboard images from the tableCCPProImg table and can export a picture to a PDF
 * file. onCreate applies the saved theme, opens the database and calls refreshList, which runs the
 * query for the current sort order, attaches a new ClipListAdapter and closes the previous cursor.
 * The open database and the latest cursor are shared by the menu handlers and closed in onDestroy.
 * The options menu flips the stored sort order, confirms bulk deletion through
 * ImageDeleteListener, and opens help, store and about screens. A folder result for request code
 * 26 receives a PDF named after the current time.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.documentfile.provider.DocumentFile;
import app.clipboard.PaddingInsetsListener;

import base.ActivityContext;

import compat.InsetsSupport;
import compat.ViewSupport;

import app.clipboard.DialogActionListener;
import app.clipboard.ClipDbHelper;
import app.clipboard.ClipListAdapter;
import app.clipboard.ImageDeleteListener;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.WeakHashMap;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

public class ImageActivity extends ActivityContext {

    /***********************************************************************************************
     FIELDS
     **********************************************************************************************/
    public Parcelable listState = null;
    public ListView listView;
    public ClipListAdapter adapter;
    public SQLiteDatabase database;
    public TextView headerView ;
    public static final int DEFAULT_INT = 0;
    /**
     * 0 means rows ordered by DateTime ascending and 1 descending; loaded from the "sort"
     * preference in onCreate and flipped by the sort menu item.
     */
    public int sortOrder;
    /**
     * Result of the latest refreshList query, backing the adapter; refreshList replaces and closes
     * it, and onDestroy closes the last one.
     */
    public Cursor cursor;
    /**
     * pdfFile is the image that onActivityResult places on the PDF page.
     */
    public File imageFile, pdfFile;
    public String filePath;
    /**
     * Style resource read from the THEME preference; compared with AppThemeDark to recolour dialog
     * buttons.
     */
    public int theme;


    /***********************************************************************************************
     IMPLEMENTED METHODS
     **********************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 26 is handled; data then carries the tree URI
        // of the folder the user picked.
        if (resultCode == RESULT_OK) {
            if (requestCode == 26) {
                DocumentFile canvas = DocumentFile.fromTreeUri(this, data.getData());
                grantUriPermission(getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // Taking a persistable grant keeps read and write access to the picked folder
                // after the app restarts, not only for this one result.
                getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
                // The pattern yyyyMMdd_HHmmss names the file, so exports made in different seconds
                // get different names.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                String currentDateandTime = sdf.format(System.currentTimeMillis());
                DocumentFile file1 = canvas.findFile("PDF CCP");
                DocumentFile pdffile;
                // New PDFs go into a "PDF CCP" subfolder of the picked tree; it is created on the
                // first export and found again by findFile afterwards.
                if (file1 != null) {
                    pdffile = file1.createFile("*/*", currentDateandTime + ".pdf");
                }
                else
                {
                    pdffile = canvas.createDirectory("PDF CCP").createFile("*/*", currentDateandTime + ".pdf");
                }
                // The page image comes from pdfFile, passed to Image.getInstance as a file URI
                // string.
                String file = Uri.fromFile(pdfFile).toString();

                // Only DocumentException and IOException are caught, and they are only printed. On
                // failure the user sees no message, and any other exception escapes this method.
                try {
                    Document document = new Document();
                    OutputStream outputStream = getContentResolver().openOutputStream(pdffile.getUri());

                    // The writer must be bound to the document before open(); it streams the page
                    // content to the new file's URI.
                    PdfWriter.getInstance(document, outputStream);

                    document.open();

                    Image page = Image.getInstance(file);
                    page.setAlignment(Image.MIDDLE);

                    document.add(page);

                    // Closing the Document writes the end of the PDF through the writer, so it has
                    // to happen before the stream is flushed and closed.
                    document.close();

                    outputStream.flush();

                    outputStream.close();

                    Toast.makeText(getBaseContext(),"File PDF saved", Toast.LENGTH_LONG).show();

                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // getting preferences:
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ImageActivity.this);

        // getting theme:
        theme = preferences.getInt("THEME", R.style.AppTheme);
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_image);
        View rootView = findViewById(R.id.root_layout); //Find the root view
        // EdgeToEdge lets content draw behind the system bars, so this listener on the root view
        // pads the layout by the bar insets.
        PaddingInsetsListener listener = new PaddingInsetsListener(29);
        // attach the window insets listener to the root view:
        WeakHashMap viewMap = ViewSupport.viewMap;
        InsetsSupport.setInsetsListener(rootView, listener);

        setTitle("Images");

        // getting SharedPreferences object:
        sortOrder = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort", DEFAULT_INT);

        listView = findViewById(R.id.listviewimg);

        headerView = findViewById(R.id.headerimg);
        headerView.setPaintFlags(headerView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The database stays open for the activity's lifetime; refreshList and the menu use it,
        // and onDestroy closes it.
        ClipDbHelper clipDbHelper = new ClipDbHelper(getApplicationContext(), 1);

        // create or open database:
        database = clipDbHelper.getWritableDatabase();

        // access the database and show its content:
        refreshList();

        // Multiple choice lets several rows be checked at the same time.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.img_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshList closes each earlier cursor, so this closes the last one, then the database.
        if (cursor != null)
            cursor.close();
        database.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // actions by clicking on menu item:
        int id = item.getItemId();

        if (id == R.id.deleteall) {
            // The dialog shows the current row count and cannot be dismissed by back or an outside
            // touch; "OK" sits on the negative button and cancel on the positive, each handled by
            // an ImageDeleteListener given a different code.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder
                        .setTitle(R.string.item_deleteall)
                        .setMessage(getResources().getString(R.string.item_alltasks) + " " + cursor.getCount())
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setNegativeButton("OK", new ImageDeleteListener(this, 2))
                        .setPositiveButton(R.string.item_cancel, new ImageDeleteListener(this, 3));

            AlertDialog alert = builder.create();
            alert.show();
            // Dialog buttons exist only after show(), so the dark-theme recolouring has to follow
            // it.
            if (theme == R.style.AppThemeDark) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
            }
            return true;
        } else if (id == R.id.sort) {
            // Flips between 0 and 1; any value other than 1 becomes 1.
            if (sortOrder == 1)
                sortOrder = 0;
            else
                sortOrder = 1;

            // getting SharedPreferences object:
            SharedPreferences.Editor mySPrefEditor;
            mySPrefEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

            // toggle sortOrder and save it to SharedPreference:
            mySPrefEditor.putInt("sort", sortOrder);
            // apply() writes the preference in the background; refreshList reads the new order
            // straight from the field, so it does not wait for the write.
            mySPrefEditor.apply();

            // refresh view of list and show it up:
            refreshList();

            return true;

        } else if (id == R.id.help) {
            Intent intent = new Intent(getApplicationContext(), HelpActivity.class);
            // SINGLE_TOP reuses a HelpActivity already on top instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        } else if (id == R.id.rateit) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenmeria.clipboardcopypasterpro")));
            return true;
        } else if (id == R.id.about) {

            // making a TextView to show hyperlink in AlertView:
            TextView textView = new TextView(this);
            textView.setText(R.string.urlEmail);
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            // LinkMovementMethod makes links in the urlEmail text clickable inside the dialog.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.app_version);
            alertDialog.setView(textView);
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogActionListener(2));
            alertDialog.show();

            LinearLayout.LayoutParams linearLayoutParam;
            linearLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            linearLayoutParam.gravity = Gravity.CENTER;
            // The positive button is only available after show(); giving it full width with
            // centred gravity centres it in the button bar.
            Button btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btn.setLayoutParams(linearLayoutParam);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Recreating on every restart reruns onCreate, so theme and sort preferences changed while
        // the activity was stopped are read again and the list is rebuilt.
        recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded and its scroll position restored only when a saved list state
        // exists.
        if (listState != null) {
            refreshList();
            listView.onRestoreInstanceState(listState);
        }
    }


    /***********************************************************************************************
     METHODS
     **********************************************************************************************/

    /**
     * This method accesses the database and show its content in ListView.
     * ListView will be sorted based on sortOrder
     */
    public void refreshList() {
        // The previous cursor is closed once the new adapter is set.
        Cursor previous = cursor;
        // check the sortOrder and read all rows from database and showing them in ListView:
        if (sortOrder == 0)
            // sort by datetime and ascending order:
            cursor = database.rawQuery("SELECT * FROM tableCCPProImg ORDER BY DateTime COLLATE NOCASE ASC", null);
        else
            // sort by datetime and descending order:
            cursor = database.rawQuery("SELECT * FROM tableCCPProImg ORDER BY DateTime COLLATE NOCASE DESC", null);

        // creates associations between this columns and list item ID in layout :
        String[] from = {"DateTime"};
        // Only the DateTime column is bound, shown in the imgtextzag view of each row.
        int[] to = {R.id.imgtextzag};

        // creating a custom arrayAdapter:
        adapter = new ClipListAdapter(this, ImageActivity.this, cursor,
                from, to);

        // The old cursor is closed only after the new adapter is attached, so the list never reads
        // from a closed cursor.
        listView.setAdapter(adapter);
        if (previous != null)
            previous.close();

        // The layout animation is set again on each refresh so rows animate in with the new data.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        listView.setLayoutAnimation(controller);

        // The header shows the item_alltasks text followed by the row count, for example that text
        // plus " 4" when the table holds four images.
        headerView.setText(getResources().getString(R.string.item_alltasks) + " " + cursor.getCount());

    }

}
