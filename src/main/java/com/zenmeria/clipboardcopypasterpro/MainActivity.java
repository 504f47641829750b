/*
 * Main screen of a clipboard history app. It lists rows of tableCCPPro in a ListView and, when the
 * window gains focus after a resume, saves the clipboard's first text item as a new row. It also
 * handles menu actions for themes, icons, fonts, password, sorting, favorites, QR scanning, and
 * database export, import and PDF export. Helper listener classes receive the activity and share
 * its public fields: database, cursor, adapter, favoritesOnly, sortOrder, mergeCursor and pdfText.
 * Appearance changes write a preference, set the "izmNastroek" flag and call recreate(); the next
 * focus gain reads that flag and skips one clipboard capture. Document-tree picks return through
 * onActivityResult as request code 25 (export), 24 (import) or 26 (PDF).
 */
package com.zenmeria.clipboardcopypasterpro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import base.ActivityContext;
import base.CreatePasswordListener;

import compat.InsetsSupport;
import compat.ViewSupport;

import app.clipboard.ClipCursorAdapter;
import app.clipboard.ClipDbHelper;
import app.clipboard.DialogActionListener;
import app.clipboard.DismissDialogListener;
import app.clipboard.FontPreviewSpinnerListener;
import app.clipboard.FontSettingsListener;
import app.clipboard.FontSizeSeekListener;
import app.clipboard.ListRefreshPoller;
import app.clipboard.MainClickListener;
import app.clipboard.MainDialogListener;
import app.clipboard.PaddingInsetsListener;
import app.clipboard.PasswordDialogDismissListener;
import app.clipboard.PasswordRemoveListener;
import app.clipboard.PasswordUnlockListener;
import app.clipboard.PositionDialogListener;
import app.clipboard.ServiceToggleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import permissions.PermissionHelper;

/**
 * The activity keeps its working state in public fields so that listener objects created with
 * "this" can read and change it. Those fields include the open database, the current cursor and
 * adapter, the filter and sort flags, and the merge snapshot built during import.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends ActivityContext {
    
    /**
     * Bound to the cursor from refreshList. An empty view is attached in onCreate, so it shows a
     * placeholder when the query returns no rows.
     */
    public ListView listView;
    /**
     * The last text that raised the duplicate dialog. The same text is not asked about twice in a
     * row, but a different duplicate resets it.
     */
    public String lastDuplicateText = "";
    /**
     * Tree URI chosen at the last export, passed as the picker's initial location on the next
     * export within this activity instance.
     */
    public Uri folderUri;
    public MenuItem favoritesItem;
    /**
     * When true, refreshList queries only rows with Favorite=1, and duplicate positions are
     * counted among favorites only.
     */
    public boolean favoritesOnly = false;
    /**
     * A copied text equal to this value is skipped before any database lookup.
     */
    public String lastClipboardText = "";
    public AlertDialog passwordDialog;
    /**
     * Not read anywhere in this activity.
     */
    public boolean ignoreFocus = false;
    /**
     * Set true by onResume, then cleared by the first focus gain, so clipboard capture runs once
     * per resume rather than on every focus change.
     */
    public boolean isResumed = true;
    /**
     * Holds the "izmNastroek" preference value during a single onWindowFocusChanged call and is
     * reset to false right after.
     */
    public boolean skipClipCheck = false;
    public String pendingText;
    /**
     * Writable handle opened in onCreate. During import it is closed and set to null while the
     * files are overwritten, then reopened.
     */
    public SQLiteDatabase database;
    public ClipCursorAdapter adapter;
    public Cursor cursor;
    /**
     * Snapshot of the table rows taken before an import overwrites the database. Every column is
     * stored as a string. It decides whether the merge dialog is shown.
     */
    public MatrixCursor mergeCursor;
    /**
     * Style resource id read from the "THEME" preference. Used by setTheme, the dark divider and
     * the checked theme menu item.
     */
    public int theme;

    //font variables
    public int fontSize;
    /**
     * Index into typefaces, read from "FONTTYPE". The header uses it without a range check, so it
     * must stay between 0 and 9.
     */
    public int fontType;
    /**
     * Ten typefaces, selected by position. The order must match the entries of R.array.font_names
     * shown in the font spinner.
     */
    public final Typeface[] typefaces = {
            Typeface.SANS_SERIF,
            Typeface.create("sans-serif-medium", Typeface.NORMAL),
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            Typeface.create("sans-serif-light", Typeface.NORMAL),
            Typeface.SERIF,
            Typeface.create(Typeface.SERIF, Typeface.BOLD),
            Typeface.create(Typeface.SERIF, Typeface.ITALIC),
            Typeface.MONOSPACE,
            Typeface.create("casual", Typeface.NORMAL),
            Typeface.create("cursive", Typeface.NORMAL)
    };

    /**
     * Underlined title view that replaces the activity title. Its size and typeface come from
     * fontSize and fontType.
     */
    public TextView headerView;
    /**
     * Icon colour choice from the "icons" preference: 1 blue, 2 red, 3 grey, anything else
     * default, as mapped in onPrepareOptionsMenu.
     */
    public int iconsStyle;
    /**
     * Icon layout from "iconsPosition": 1 horizontal up, 2 horizontal down, anything else
     * vertical.
     */
    public int iconsPosition;
    /**
     * 0 lists rows by DateTime ascending, 1 descending. Kept in the "sort" preference.
     */
    public int sortOrder;
    public Switch onOffSwitch;
    /**
     * 1 shows a dialog when copied text already exists, 0 does not. Kept in the "DuplicateCheck"
     * preference.
     */
    public int duplicateCheck;
    /**
     * 0 means capture is on: the menu switch is shown checked and onWindowFocusChanged reads the
     * clipboard. Any other value disables capture.
     */
    public int onOffState = 0;
    /**
     * When non-null, onStart rebuilds the list and restores this scroll state.
     */
    public Parcelable listState = null;
    /**
     * True once the password gate has been passed. Saved across recreation so a theme change or
     * rotation does not ask again.
     */
    public boolean passwordChecked;
    /**
     * Text written into the PDF when request code 26 returns.
     */
    public String pdfText;

    /**
     * Saves the capture state and password flag under "stateonoff" and "statepass", so recreate()
     * keeps both.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("stateonoff", onOffState);
        outState.putBoolean("statepass", passwordChecked);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the same keys written in onSaveInstanceState. onCreate has already read
        // "statepass" itself, so this only repeats that value and restores onOffState.
        onOffState = savedInstanceState.getInt("stateonoff");
        passwordChecked = savedInstanceState.getBoolean("statepass");
    }

    /**
     * Startup order matters here. The theme is applied, the views and database are set up, the
     * service or permission request is started, the list is filled, and the password gate is shown
     * last so it appears on top of the filled list.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "InlinedApi"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applying theme before super.onCreate()
        theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("THEME", R.style.AppTheme);
        // setTheme has to run before super.onCreate and setContentView, or the inflated views
        // would not use the chosen style.
        setTheme(theme);

        super.onCreate(savedInstanceState);
        
        // Lets content draw behind the system bars. The insets listener on the root layout
        // supplies padding to offset that.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);


        View rootLayout = findViewById(R.id.root_layout);
        // The listener is created with mode 1 and attached to the root layout through
        // InsetsSupport.
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(1);
        WeakHashMap viewMap = ViewSupport.viewMap;
        InsetsSupport.setInsetsListener(rootLayout, insetsListener);

        // Loading font and icon preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Default of 14 is used in sp, both for the header and for the PDF font size.
        fontSize = preferences.getInt("FONTSIZE", 14);
        fontType = preferences.getInt("FONTTYPE", 0);
        // These three settings are read once here. Changing them through the menu writes the
        // preference and recreates the activity, which reads them again.
        iconsStyle = PreferenceManager.getDefaultSharedPreferences(this).getInt("icons", 0);
        iconsPosition = PreferenceManager.getDefaultSharedPreferences(this).getInt("iconsPosition", 0);
        duplicateCheck = PreferenceManager.getDefaultSharedPreferences(this).getInt("DuplicateCheck", 0);
        // Use custom header view instead of native title
        setTitle("");

        listView = findViewById(R.id.listViewDB);
        TextView emptyView = findViewById(R.id.empty_view);
        // The empty view is shown automatically while the adapter has no rows, for example when
        // the favorites filter matches nothing.
        listView.setEmptyView(emptyView);

        // Header title
        headerView = findViewById(R.id.header);
        // Adds the underline flag to the existing paint flags so other flags stay set.
        headerView.setPaintFlags(headerView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Apply saved font size and type to header
        headerView.setTextSize(fontSize);
        // fontType indexes the array directly. A stored value outside 0 to 9 would throw here,
        // unlike applyFont, which checks the range.
        headerView.setTypeface(typefaces[fontType]);

        // The helper is built with mode 0 for the main clip database. Mode 1 is used for the image
        // database during import.
        database = new ClipDbHelper(this, 0).getWritableDatabase();
        // A null bundle means a fresh launch rather than a recreation. The "onoff" preference is
        // reset to 0 and the password must be entered again.
        if (savedInstanceState == null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("onoff", 0);
            editor.apply();
            passwordChecked = false;
        } else {
            passwordChecked = savedInstanceState.getBoolean("statepass");
        }

        // The service is started here only if notifications are already allowed. Otherwise the
        // request's answer arrives in onRequestPermissionsResult, which starts the service on a
        // grant.
        if (ensureNotificationPermission()) {
            Intent intent = new Intent(this, McbService.class);
            startService(intent);
        } else {
            ensureNotificationPermission();
        }
        // load saved sort order
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Sort order has to be loaded before refreshList, which reads sortOrder to choose the
        // ORDER BY direction.
        sortOrder = prefs.getInt("sort", 0);
        refreshList();
        // 2 is ListView.CHOICE_MODE_MULTIPLE, so several rows can be checked at once.
        listView.setChoiceMode(2);
        // thin divider line when dark theme active
        if (theme == R.style.AppThemeDark) {
            // The 1-pixel light divider is only set for the dark theme. Other themes keep the
            // default divider.
            Drawable divider = new ColorDrawable(Color.parseColor("#F3F3F3"));
            listView.setDivider(divider);
            listView.setDividerHeight(1);
        }
        // The gate is shown only on a fresh launch or if the saved flag is still false, and only
        // when a non-empty password is stored under "pass".
        if (!passwordChecked) {
            SharedPreferences sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(this);
            String passwordValue = sharedPreferences1.getString("pass", "");
            if (passwordValue.length() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.item_enterpass);
                final EditText passwordInput = new EditText(this);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                builder.setView(passwordInput);
                // The cancel text sits in the positive slot and "Ok" in the negative slot. The
                // click handlers below are attached by slot, so both must be kept in step.
                builder.setPositiveButton(R.string.item_cancel, new MainDialogListener(this, 2));
                builder.setNegativeButton("Ok", new DialogActionListener(9));
                builder.setNeutralButton(R.string.item_biometrics, new DialogActionListener(10));
                builder.setOnDismissListener(new PasswordDialogDismissListener(1, this));
                // The dialog is created first so its window can be configured. Full dimming hides
                // the list behind it.
                passwordDialog = builder.create();
                passwordDialog.getWindow().setDimAmount(1.0f);
                passwordDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                passwordDialog.show();
                // getButton returns a view only after show(). Putting a View listener on the
                // button replaces the dialog's own handler, so "Ok" does not close the dialog
                // until PasswordUnlockListener decides to.
                passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new PasswordUnlockListener(this, passwordInput));
                // The biometrics button also gets a direct listener, so pressing it does not
                // dismiss the dialog automatically.
                passwordDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new MainClickListener(this, 0));
            }
        }
        // A main-thread handler is handed both the poller task and itself, so the task runs on the
        // UI thread and can use the same handler.
        Handler handler = new Handler(getMainLooper());
        handler.post(new ListRefreshPoller(this, handler));
        FloatingActionButton fab = findViewById(R.id.fab);
        // Both floating buttons share MainClickListener and are told apart by mode 1 and mode 2.
        fab.setOnClickListener(new MainClickListener(this, 1));
        FloatingActionButton fabtalk = findViewById(R.id.fabtalk);
        fabtalk.setOnClickListener(new MainClickListener(this, 2));
    }
    
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Initialize favorites menu item
        favoritesItem = menu.findItem(R.id.favorites);
        // The on/off switch lives in a custom action view, so it must be found inside that view
        // instead of being handled through onOptionsItemSelected.
        MenuItem toggleItem = menu.findItem(R.id.switchonoff);
        toggleItem.setActionView(R.layout.switch_layout);
        Switch onOffSwitch = toggleItem.getActionView().findViewById(R.id.switch1);
        this.onOffSwitch = onOffSwitch;
        // Checked means onOffState is 0, the state in which onWindowFocusChanged captures the
        // clipboard.
        onOffSwitch.setChecked(onOffState == 0);
        onOffSwitch.setOnCheckedChangeListener(new ServiceToggleListener(this));
        return true;
    }

    /**
     * Deletes a file, or a directory with everything inside it, depth first. It returns false for
     * null or a path that is neither a file nor a directory, and stops at the first child that
     * cannot be deleted, leaving later children and the directory itself in place.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is removed only after all its children are gone, because File.delete
            // fails on a non-empty directory.
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        return false;
    }


    /**
     * When the activity is destroyed, the background service is stopped and the whole cache
     * directory is deleted, including the directory itself.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Intent serviceIntent = new Intent(this, McbService.class);
        stopService(serviceIntent);
        Context context = this.getApplicationContext();
        try {
            // Any exception here is printed and ignored, so a failure while clearing the cache
            // does not interrupt destruction.
            File cacheDirectory = context.getCacheDir();
            deleteRecursive(cacheDirectory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single if-else chain on the item id. Every handled branch returns true, and any other id
     * falls through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int id = item.getItemId();
        if (id == R.id.textimage) {
            Intent intent = new Intent(this, ImageActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.deleteall) {
            // The confirmation message joins the prompt with the row count of the current cursor.
            // With the favorites filter on, that counts favorites only.
            String d = getString(R.string.item_alltasks);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.item_deleteall)
                    .setMessage(d + " " + cursor.getCount())
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setNegativeButton("OK", new MainDialogListener(this, 0))
                    .setPositiveButton(R.string.item_cancel, new DialogActionListener(12));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return true;
        } else if (id == R.id.sort) {
            // toggle between ascending(0) and descending(1)
            sortOrder = (sortOrder == 1) ? 0 : 1;
            // save to preferences
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Example: sortOrder 1 becomes 0, is saved as "sort" = 0, and refreshList then
            // requeries with ORDER BY DateTime ASC.
            SharedPreferences.Editor se = prefs.edit();
            se.putInt("sort", sortOrder);
            se.apply();
            refreshList();
            return true;
        } else if (id == R.id.favorites) {
            // Flips the filter and swaps the star icon between on and off, then requeries so the
            // list matches the new filter.
            if (!favoritesOnly) {
                favoritesOnly = true;
                favoritesItem.setIcon(android.R.drawable.btn_star_big_on);
            } else {
                favoritesOnly = false;
                favoritesItem.setIcon(android.R.drawable.btn_star_big_off);
            }
            refreshList();
            return true;
        } else if (id == R.id.search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The search screen receives the current filter state so it can search the same set of
            // rows.
            intent.putExtra("show_favorites", favoritesOnly);
            startActivity(intent);
            return true;
        } else if (id == R.id.clear_clipboard) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first clip item is checked. The confirmation dialog appears only when that
            // item has text. An item without text shows the "cleared" toast, and an empty
            // clipboard does nothing.
            if (clipboard.hasPrimaryClip()) {
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData.getItemCount() > 0) {
                    ClipData.Item item1 = clipData.getItemAt(0);
                    CharSequence text = item1.getText();
                    if (text != null) {
                        String msg = String.valueOf(text);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setTitle(R.string.item_clear_clipboard)
                                .setMessage(msg)
                                .setIcon(R.mipmap.ic_launcher)
                                .setCancelable(false)
                                .setNegativeButton("OK", new MainDialogListener(this, 1))
                                .setPositiveButton(R.string.item_cancel, new DialogActionListener(4));
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.item_cleared_clipboard, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Returns true in every case, so the item is treated as handled even when nothing was
            // shown.
            return true;
        } else if (id == R.id.qr_scanner) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
            integrator.setPrompt("Scan a QR/Bar code");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(false);
            integrator.setBarcodeImageEnabled(false);
            integrator.setOrientationLocked(false);
            // The scan result comes back through onActivityResult, where the decoded text is
            // placed on the clipboard.
            integrator.initiateScan();
            return true;
        } else if (id == R.id.theme_default) {
            // Each appearance branch sets "izmNastroek" before writing its value and recreating.
            // The flag makes the next focus gain skip clipboard capture, so recreation does not
            // record the clipboard again.
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences4 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences4.edit();
            // THEME stores a style resource id. onCreate passes it straight to setTheme after
            // recreate().
            editor1.putInt("THEME", R.style.AppTheme);
            editor1.apply();
            // recreate() runs onSaveInstanceState, so passwordChecked survives and the password
            // gate is not shown again.
            recreate();
            return true;
        } else if (id == R.id.theme_dark) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences5 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences5.edit();
            editor1.putInt("THEME", R.style.AppThemeDark);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.theme_blue) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences6 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences6.edit();
            editor1.putInt("THEME", R.style.AppThemeBlue);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.theme_pink) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences7 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences7.edit();
            editor1.putInt("THEME", R.style.AppThemePink);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_default) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences8 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences8.edit();
            // Icon colour values 0 to 3 match the mapping checked in onPrepareOptionsMenu.
            editor1.putInt("icons", 0);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_blue) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences9 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences9.edit();
            editor1.putInt("icons", 1);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_red) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences10 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences10.edit();
            editor1.putInt("icons", 2);
            editor1.apply();
            recreate();
            return true;

        } else if (id == R.id.icons_grey) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences11 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences11.edit();
            editor1.putInt("icons", 3);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_default_vertical) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences12 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences12.edit();
            // Position values 0, 1 and 2 match the vertical, horizontal-up and horizontal-down
            // items.
            editor1.putInt("iconsPosition", 0);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_horizontal_up) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences13 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences13.edit();
            editor1.putInt("iconsPosition", 1);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.icons_horizontal_down) {
            editor.putBoolean("izmNastroek", true);
            editor.apply();
            SharedPreferences sharedPreferences14 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences14.edit();
            editor1.putInt("iconsPosition", 2);
            editor1.apply();
            recreate();
            return true;
        } else if (id == R.id.font_settings) {
            // inflate custom view
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_font_settings, null);
            // The dialog shows a live preview. The spinner and seek bar listeners each receive the
            // other control, so a change to one updates the preview using the current value of the
            // other.
            TextView tvPreview = dialogView.findViewById(R.id.tvPreview);
            TextView tvValue = dialogView.findViewById(R.id.tvFontSizeValue);
            SeekBar seekBar = dialogView.findViewById(R.id.seekBarFontSize);
            Spinner spinnerType = dialogView.findViewById(R.id.spinnerFontType);

            // Spinner positions come from R.array.font_names and are used as indexes into
            // typefaces, so both lists must have the same order and length.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.font_names, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerType.setAdapter(adapter);

            // initialize values
            seekBar.setProgress(fontSize);
            // The seek bar progress is the size in sp. For example, a stored 14 puts the bar at 14
            // and shows "14 sp".
            tvValue.setText(fontSize + " sp");
            applyFont(tvPreview, fontSize, fontType);

            // listeners
            spinnerType.setOnItemSelectedListener(new FontPreviewSpinnerListener(this, tvPreview, seekBar));
            seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this, tvValue, tvPreview, spinnerType));

            // Only the Yes button applies the change, through FontSettingsListener reading the
            // final seek bar and spinner values. Cancel passes a null listener and just closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.font)
                    .setView(dialogView)
                    .setPositiveButton(R.string.item_yes, new FontSettingsListener(this, seekBar, spinnerType))
                    .setNegativeButton(R.string.item_cancel, null)
                    .show();
            return true;
        } else if (id == R.id.create_pass) {
            // The create-password dialog has two fields. The new password is read and checked by
            // CreatePasswordListener.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle(R.string.item_createpass);
            View vi = LayoutInflater.from(this).inflate(R.layout.password, null);
            final EditText editText = vi.findViewById(R.id.editText);
            final EditText editText2 = vi.findViewById(R.id.editText2);
            builder1.setView(vi);
            builder1.setPositiveButton(R.string.item_cancel, new DialogActionListener(5));
            builder1.setNegativeButton("Ok", new DialogActionListener(6));
            final AlertDialog alertDialog = builder1.create();
            alertDialog.show();
            // As with the unlock gate, the listener is placed after show() so a mismatch can keep
            // the dialog open.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CreatePasswordListener(this, editText, editText2, alertDialog));
            return true;
        } else if (id == R.id.delete_pass) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.item_deletepass);
            // Removing the password requires typing it into a masked field. PasswordRemoveListener
            // compares the input and closes the dialog.
            final EditText editText = new EditText(this);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setHint(R.string.item_password);
            builder.setView(editText);
            builder.setPositiveButton(R.string.item_cancel, new DialogActionListener(7));
            builder.setNegativeButton("Ok", new DialogActionListener(8));
            final AlertDialog passwordDialog = builder.create();
            passwordDialog.show();
            passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new PasswordRemoveListener(this, editText, passwordDialog));
            return true;
        } else if (id == R.id.duplicateCheck) {
            // Flips between 0 and 1 and saves the value. The menu checkmark is refreshed from this
            // value in onPrepareOptionsMenu.
            duplicateCheck = duplicateCheck == 1 ? 0 : 1;
            SharedPreferences sharedPreferences15 = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor1 = sharedPreferences15.edit();
            editor1.putInt("DuplicateCheck", duplicateCheck);
            editor1.apply();
            return true;
        } else if (id == R.id.exportDB) {
            // The count uses the current cursor, so with the favorites filter on, export is
            // refused when no favorites exist even if other rows do.
            if (cursor.getCount() == 0) {
                Toast.makeText(getBaseContext(), R.string.item_noExportFile, Toast.LENGTH_LONG).show();
            } else {
                // A directory tree is picked and the export runs in onActivityResult with request
                // code 25. The last picked folder is offered as the starting location.
                Intent openDirectoryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                openDirectoryIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, folderUri);
                startActivityForResult(openDirectoryIntent, 25);
            }
            return true;
        } else if (id == R.id.importDB) {
            // Import uses request code 24. No initial location is given.
            Intent openDirectoryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(openDirectoryIntent, 24);
            return true;
        } else if (id == R.id.float_button_service) {
            // The floating service is started only if drawing over other apps is allowed.
            // Otherwise the system settings page for this package is opened and the user has to
            // try again.
            if (Settings.canDrawOverlays(this)) {
                Intent intent1 = new Intent(getApplication(), FloatLWService.class);
                startService(intent1);
            } else {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            }
            return true;
        } else if (id == R.id.help) {
            Intent intent = new Intent(this, HelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        } else if (id == R.id.visit_site) {
            String url = getString(R.string.item_urlsite);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        } else if (id == R.id.rateit) {
            // The store listing is opened through a view intent, so whichever app handles the link
            // shows it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenmeria.clipboardcopypasterpro"));
            startActivity(intent);
            return true;
        } else if (id == R.id.item_menu_about) {
            // The about text is made clickable by LinkMovementMethod, so links in the string
            // resource can be opened.
            TextView textView = new TextView(this);
            textView.setText(R.string.urlEmail);
            textView.setGravity(Gravity.CENTER);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            AlertDialog abAbout1 = new AlertDialog.Builder(this).create();
            abAbout1.setTitle(R.string.app_version);
            abAbout1.setView(textView);
            abAbout1.setIcon(R.mipmap.ic_launcher);
            abAbout1.setButton(Dialog.BUTTON_POSITIVE, "OK", new DialogActionListener(11));
            abAbout1.show();
            // The layout params can only be applied after show(), because the button does not
            // exist earlier. They stretch the OK button to full width and centre it.
            LinearLayout.LayoutParams buttLpt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttLpt.gravity = Gravity.CENTER;
            abAbout1.getButton(Dialog.BUTTON_POSITIVE).setLayoutParams(buttLpt);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // reload the list with the current favorites filter and sort order
    public final void refreshList() {
        // Rebuilds both the cursor and the adapter on every call, so a filter or sort change
        // always starts from a new query. The previous cursor is closed once the new adapter is set.
        Cursor previous = cursor;
        // The filter and sort are copied into locals first, so all four query choices below read
        // one consistent pair of values.
        boolean favored = favoritesOnly;
        int sort = sortOrder;

        // Four fixed queries cover every combination of favorites-only and sort direction. Only
        // the WHERE clause and ASC or DESC differ.
        if (favored) {
            if (sort == 0) {
                cursor = database.rawQuery("SELECT * FROM tableCCPPro WHERE Favorite=1 ORDER BY DateTime ASC", null);
            } else {
                cursor = database.rawQuery("SELECT * FROM tableCCPPro WHERE Favorite=1 ORDER BY DateTime DESC", null);
            }
        } else {
            if (sort == 0) {
                cursor = database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime ASC", null);
            } else {
                cursor = database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime DESC", null);
            }
        }

        String[] from = {"DateTime", "Message"};
        int[] to = {R.id.tvText1, R.id.tvText2};
        // The adapter binds DateTime and Message to the two text views of each row. The activity
        // is passed twice, as Context and as the owner that the adapter works with.
        adapter = new ClipCursorAdapter(this, this, cursor, from, to);

        listView.setAdapter(adapter);
        // The old cursor is closed only after setAdapter has replaced the adapter that used it, so
        // the list never reads a closed cursor.
        if (previous != null) previous.close();
        // The layout animation is set again on every refresh, so the rows animate in after each
        // requery.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
        listView.setLayoutAnimation(animation);
    }

    // apply Font for TextView
    public final void applyFont(TextView tv, int sizeSp, int type) {
        // The size is always applied. The typeface changes only when type is a valid index, so a
        // bad index keeps the view's current typeface instead of throwing.
        tv.setTextSize(sizeSp);
        if (type >= 0 && type < typefaces.length) {
            tv.setTypeface(typefaces[type]);
        }
    }

    /**
     * Adjusts the menu from stored state before it is shown.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String text = sharedPreferences.getString("pass", "");
        // With no stored password only "create" is visible, and with one only "delete" is visible,
        // so the two items never show together.
        if (text.length() == 0) {
            MenuItem check1 = menu.findItem(R.id.delete_pass);
            check1.setVisible(false);
            check1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else if (text.length() > 0) {
            MenuItem check2 = menu.findItem(R.id.create_pass);
            check2.setVisible(false);
            check2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // An unknown theme id falls back to checking the default theme item.
        if (theme == R.style.AppTheme) {
            menu.findItem(R.id.theme_default).setChecked(true);
        } else if (theme == R.style.AppThemeDark) {
            menu.findItem(R.id.theme_dark).setChecked(true);
        } else if (theme == R.style.AppThemeBlue) {
            menu.findItem(R.id.theme_blue).setChecked(true);
        } else if (theme == R.style.AppThemePink) {
            menu.findItem(R.id.theme_pink).setChecked(true);
        } else {
            menu.findItem(R.id.theme_default).setChecked(true);
        }
        // Values other than 1, 2 and 3 check the default item, matching the value 0 written by the
        // icons_default branch.
        if (iconsStyle == 1) {
            menu.findItem(R.id.icons_blue).setChecked(true);
        } else if (iconsStyle == 2) {
            menu.findItem(R.id.icons_red).setChecked(true);
        } else if (iconsStyle == 3) {
            menu.findItem(R.id.icons_grey).setChecked(true);
        } else {
            menu.findItem(R.id.icons_default).setChecked(true);
        }
        if (iconsPosition == 1) {
            menu.findItem(R.id.icons_horizontal_up).setChecked(true);
        } else if (iconsPosition == 2) {
            menu.findItem(R.id.icons_horizontal_down).setChecked(true);
        }else {
            menu.findItem(R.id.icons_default_vertical).setChecked(true);
        }
        // Only 0 and 1 are handled. Any other value leaves the checkmark as it was.
        if (duplicateCheck == 0) {
            menu.findItem(R.id.duplicateCheck).setChecked(false);
        } else if (duplicateCheck == 1) {
            menu.findItem(R.id.duplicateCheck).setChecked(true);
        }

        invalidateOptionsMenu();

        // Returning true keeps the menu displayed.
        return true;
    }

    /**
     * One handler for every returned result: the scan result, export (25), import (24) and PDF
     * export (26). The request codes do not overlap, so at most one of those blocks runs for a
     * given result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner helper returns a result only for its own request code, so the other request
        // codes reach the later blocks with result null.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // Only a scan with content changes the clipboard. A cancelled scan returns null contents
        // and leaves it unchanged.
        if (result != null) {
            if (result.getContents() != null) {
                String scannedText = result.getContents();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text_to_be_copied", scannedText);
                clipboard.setPrimaryClip(clipData);
            }
        }

        // Today's date as day-month-two-digit-year. It names the export folder and is also the
        // only folder name that import searches for.
        String dateForExport = new SimpleDateFormat("dd-MM-yy").format(new Date());

        // Export data as zipped file
        if (resultCode == RESULT_OK && requestCode == 25) {
            DocumentFile fileHandle = DocumentFile.fromTreeUri(this, data.getData());
            // The picked tree is remembered so the next export picker opens in the same place.
            folderUri = fileHandle.getUri();
            // The persistable permission keeps read and write access to the tree after this
            // result, which is why folderUri can be reused later.
            this.grantUriPermission(this.getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            this.getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
            // remove an existing directory for today and make the export directory
            String dirName = "CCPPro " + dateForExport;
            // An earlier export from the same day is deleted first. Failure to delete is ignored,
            // and createDirectory may then produce a folder with a changed name.
            DocumentFile existingDir = fileHandle.findFile(dirName);
            if (existingDir != null) {
                try {
                    DocumentsContract.deleteDocument(getContentResolver(), existingDir.getUri());
                } catch (Exception ignored) {
                }
            }
            // Six database files are created (main, shm and wal for the clip database and the
            // image database) plus the images archive. The archive is created even if no images
            // exist.
            DocumentFile exportDirFile = fileHandle.createDirectory(dirName);
            // create export files
            DocumentFile exportFileName = exportDirFile.createFile("*/*", "CCopyPasterPro.db");
            // Each created document is filled by copyDatabaseToDocument. A source file missing
            // from the database directory leaves its document empty.
            DocumentFile exportFileNameShm = exportDirFile.createFile("*/*", "CCopyPasterPro.db-shm");
            DocumentFile exportFileNameWal = exportDirFile.createFile("*/*", "CCopyPasterPro.db-wal");
            DocumentFile exportImgFileName = exportDirFile.createFile("*/*", "CCopyPasterProImg.db");
            DocumentFile exportImgShmFileName = exportDirFile.createFile("*/*", "CCopyPasterProImg.db-shm");
            DocumentFile exportImgWalFileName = exportDirFile.createFile("*/*", "CCopyPasterProImg.db-wal");
            DocumentFile exportZipFile = exportDirFile.createFile("application/zip", "Images.zip");
            // copy the database files
            copyDatabaseToDocument(exportFileName, "CCopyPasterPro.db");
            copyDatabaseToDocument(exportFileNameShm, "CCopyPasterPro.db-shm");
            copyDatabaseToDocument(exportFileNameWal, "CCopyPasterPro.db-wal");
            copyDatabaseToDocument(exportImgFileName, "CCopyPasterProImg.db");
            copyDatabaseToDocument(exportImgShmFileName, "CCopyPasterProImg.db-shm");
            copyDatabaseToDocument(exportImgWalFileName, "CCopyPasterProImg.db-wal");
            // Only .png files directly inside the app's pictures directory are archived, each
            // stored under its bare file name.
            try {
                // create images zip file
                File pngDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (pngDir != null && pngDir.exists()) {
                    // The archive is written only when the directory has at least one entry. The
                    // completion toast is shown either way, unless an exception is thrown.
                    File[] fileArray = pngDir.listFiles();
                    if (fileArray != null && fileArray.length > 0) {
                        OutputStream outZip = getContentResolver().openOutputStream(exportZipFile.getUri());
                        ZipOutputStream zipOut = new ZipOutputStream(outZip);
                        // Each image is streamed in 2048-byte chunks. A read returning 0 or -1
                        // ends the file.
                        byte[] buffer = new byte[2048]; // buffer for data transfer
                        for (File file : fileArray) {
                            if (file.isFile() && file.getName().toLowerCase().endsWith(".png")) {
                                FileInputStream fis = new FileInputStream(file);
                                ZipEntry zipEntry = new ZipEntry(file.getName());
                                zipOut.putNextEntry(zipEntry);
                                int length;
                                while ((length = fis.read(buffer)) > 0) {
                                    zipOut.write(buffer, 0, length);
                                }
                                zipOut.closeEntry();
                                fis.close();
                            }
                        }
                        // Closing the zip stream writes its central directory. Without it the
                        // archive would not open.
                        zipOut.flush();
                        zipOut.close();
                        if (outZip != null) outZip.close();
                    }
                }
                // This toast is skipped if an exception happens while archiving, though the
                // database copies above have already been written.
                Toast.makeText(this.getBaseContext(), R.string.item_exportDBcomp, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Import data here
        if (resultCode == RESULT_OK && requestCode == 24) {
            // Import looks for the source folder in three places, in order: "CCPPro " plus today's
            // date, then "CCP " plus today's date, then the picked folder itself. A folder from
            // another day is only found by picking it directly.
            DocumentFile dirHandle = DocumentFile.fromTreeUri(this, data.getData());
            this.grantUriPermission(this.getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            this.getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
            DocumentFile selectedDir = dirHandle.findFile("CCPPro " + dateForExport);
            if (selectedDir == null || !selectedDir.exists()) {
                selectedDir = dirHandle.findFile("CCP " + dateForExport);
            }
            // From here on, selectedDir is never null, because the picked tree is the final
            // choice.
            if (selectedDir == null || !selectedDir.exists()) {
                // fall back to selected directory if expected subfolder is not found
                selectedDir = dirHandle;
            }

            // Prefer new file names; fall back to old ones from previous version
            DocumentFile mainDbFile = selectedDir.findFile("CCopyPasterPro.db");
            // baseName records which naming was found. For example, if only "CCopyPaster.db"
            // exists, the companions searched for are "CCopyPaster.db-shm", "CCopyPasterImg.db"
            // and so on, and all are restored under the "CCopyPasterPro" names.
            String baseName = "CCopyPasterPro";
            if (mainDbFile == null || !mainDbFile.exists()) {
                mainDbFile = selectedDir.findFile("CCopyPaster.db");
                baseName = "CCopyPaster";
            }

            // Without a main database file the import stops here, before the current database is
            // touched.
            if (mainDbFile == null || !mainDbFile.exists()) {
                Toast.makeText(getBaseContext(), R.string.item_importNotFound, Toast.LENGTH_LONG).show();
                return;
            }

            // Companion files are optional. Each missing one is simply skipped in the restore
            // below.
            DocumentFile shmFile = selectedDir.findFile(baseName + ".db-shm");
            DocumentFile walFile = selectedDir.findFile(baseName + ".db-wal");
            DocumentFile imgDbFile = selectedDir.findFile(baseName + "Img.db");
            DocumentFile imgShmFile = selectedDir.findFile(baseName + "Img.db-shm");
            DocumentFile imgWalFile = selectedDir.findFile(baseName + "Img.db-wal");

            // The images archive keeps the same name in both namings.
            DocumentFile zipFile = selectedDir.findFile("Images.zip");

            // keep the current records for a possible merge, then close the database
            if (database != null && database.isOpen()) {
                // The current rows are copied into memory before the files are overwritten, so the
                // merge dialog can offer to add them back to the imported data.
                try {
                    Cursor current = database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime ASC", null);
                    if (current != null) {
                        // The MatrixCursor has the same column names. Each value is copied with
                        // getString, so numbers become their text form.
                        MatrixCursor mc = new MatrixCursor(current.getColumnNames());
                        while (current.moveToNext()) {
                            Object[] rowArray = new Object[current.getColumnCount()];
                            for (int i = 0; i < current.getColumnCount(); i++) {
                                rowArray[i] = current.getString(i);
                            }
                            mc.addRow(rowArray);
                        }
                        current.close();
                        // mergeCursor is replaced only when the query succeeds. It is then used by
                        // MainDialogListener's merge choices.
                        mergeCursor = mc;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The database is closed before its files are overwritten, so the open
                    // connection does not keep using the replaced files.
                    database.close();
                    database = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The main file is restored first, followed by whichever companions were found. Each
            // copy overwrites the file of the same name in the app database directory.
            restoreDatabaseFromDocument(mainDbFile, "CCopyPasterPro.db");
            // copy companion files (if found)
            if (shmFile != null)
                restoreDatabaseFromDocument(shmFile, "CCopyPasterPro.db-shm");
            if (walFile != null)
                restoreDatabaseFromDocument(walFile, "CCopyPasterPro.db-wal");
            if (imgDbFile != null)
                restoreDatabaseFromDocument(imgDbFile, "CCopyPasterProImg.db");
            if (imgShmFile != null)
                restoreDatabaseFromDocument(imgShmFile, "CCopyPasterProImg.db-shm");
            if (imgWalFile != null)
                restoreDatabaseFromDocument(imgWalFile, "CCopyPasterProImg.db-wal");
            // extract zip file for saving *.png images
            if (zipFile != null && zipFile.exists()) {
                try {
                    // Archive entries are extracted into the app pictures directory, which is
                    // created if missing. Existing files with the same name are overwritten.
                    File pngDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (pngDir != null) {
                        if (!pngDir.exists()) pngDir.mkdirs();
                        InputStream is = getContentResolver().openInputStream(zipFile.getUri());
                        if (is != null) {
                            // Directory entries are skipped. Each file entry is streamed out in
                            // 4096-byte chunks until a read returns 0 or -1.
                            ZipInputStream zis = new ZipInputStream(is);
                            ZipEntry entry;
                            byte[] buffer = new byte[4096];
                            while ((entry = zis.getNextEntry()) != null) {
                                if (entry.isDirectory()) {
                                    zis.closeEntry();
                                    continue;
                                }
                                // Only the last path segment is kept, so an entry "a/b/x.png" is
                                // written as "x.png" directly in the pictures directory.
                                String safeName = new File(entry.getName()).getName(); // protection against path traversal
                                File outFile = new File(pngDir, safeName);
                                FileOutputStream fos = new FileOutputStream(outFile);
                                int len;
                                while ((len = zis.read(buffer)) > 0) {
                                    fos.write(buffer, 0, len);
                                }
                                fos.flush();
                                fos.close();
                                zis.closeEntry();
                            }
                            zis.close();
                            is.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // add new imported *.png image files to new imported DB
            SQLiteDatabase importedDb = null;
            // Every .png in the pictures directory gets a row in tableCCPProImg if none exists, so
            // images extracted above, or already present, are listed in the imported image
            // database.
            try {
                ClipDbHelper helper = new ClipDbHelper(getApplicationContext(), 1);
                importedDb = helper.getWritableDatabase();
                File pngDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (pngDir != null && pngDir.exists()) {
                    File[] pngFiles = pngDir.listFiles();
                    if (pngFiles != null) {
                        for (File png : pngFiles) {
                            // Files that are not regular .png files are ignored, so the
                            // lastIndexOf below always finds a dot.
                            if (!png.isFile() || !png.getName().toLowerCase().endsWith(".png")) continue;
                            String baseTag = png.getName();
                            // The tag is the file name without its extension. For example,
                            // "clip1.png" gives "clip1".
                            baseTag = baseTag.substring(0, baseTag.lastIndexOf('.'));
                            // A row matches on either the tag or the full name, so "clip1" and
                            // "clip1.png" both count as already present and no duplicate row is
                            // added.
                            Cursor c = importedDb.rawQuery(
                                    "SELECT * FROM tableCCPProImg WHERE DateTime = ? OR DateTime = ?",
                                    new String[]{baseTag, png.getName()});
                            if (c != null) {
                                if (c.getCount() == 0) {
                                    ContentValues cv = new ContentValues();
                                    cv.put("DateTime", baseTag);
                                    importedDb.insert("tableCCPProImg", null, cv);
                                }
                                c.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The image database is closed in finally, whether registration succeeded or not.
                if (importedDb != null && importedDb.isOpen()) {
                    importedDb.close();
                }
            }

            // open the fresh database for adapter/system ops
            try {
                // The restored main database is reopened with the mode 0 helper so later
                // operations use the imported data.
                ClipDbHelper helper = new ClipDbHelper(getApplicationContext(), 0);
                database = helper.getWritableDatabase();
                cursor = database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime ASC", null);
                // getCount makes the query run now, so a problem with the restored file shows up
                // inside this try block.
                if (cursor != null) cursor.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // ask user whether to merge current and imported DBs
            try {
                // The merge question is asked only when the previous database had rows. Otherwise
                // the import finishes with a toast and a recreate that reloads everything.
                if (mergeCursor != null && mergeCursor.getCount() > 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(R.string.item_combineDB)
                            .setIcon(R.mipmap.ic_launcher)
                            .setCancelable(false)
                            .setNegativeButton(R.string.item_yes, new MainDialogListener(this, 4))
                            .setPositiveButton(R.string.item_no, new MainDialogListener(this, 3));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    Toast.makeText(this.getBaseContext(), R.string.item_importDBcomp, Toast.LENGTH_LONG).show();
                    recreate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Export data as PDF file
        if (resultCode == RESULT_OK && requestCode == 26) {
            // The PDF goes into a "PDF CCP" subfolder of the picked tree. The folder is reused if
            // it exists and created otherwise.
            DocumentFile fileHandle1 = DocumentFile.fromTreeUri(this, data.getData());
            this.grantUriPermission(this.getPackageName(), data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            this.getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
            // set representation of DateTime for unique name of PDF file
            DocumentFile pdfDir = fileHandle1.findFile("PDF CCP");
            // A name made of date and time down to the second, so PDFs exported at different
            // seconds do not share a name.
            String format = "yyyyMMdd_HHmmss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            String dateTime = dateFormat.format(System.currentTimeMillis());
            DocumentFile exportPdfFile;
            if (pdfDir != null) {
                exportPdfFile = pdfDir.createFile("*/*", dateTime + ".pdf");
            } else {
                DocumentFile exportDirFile1 = fileHandle1.createDirectory("PDF CCP");
                exportPdfFile = exportDirFile1.createFile("*/*", dateTime + ".pdf");
            }

            // set PDF font from assets
            BaseFont bf = null;
            try {
                // The TrueType font is loaded from the app assets with Identity-H encoding and
                // embedded, so characters beyond Latin can be rendered.
                bf = BaseFont.createFont("/assets/arialmt.ttf",
                        "Identity-H", true, false);
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
            // The PDF text uses the same size as the app's font setting, in points, in black.
            Font font =
                    new Font(bf, fontSize, Font.NORMAL, java.awt.Color.BLACK);
            // export as PDF format
            try {
                // step 1: creation of a document-object
                Document document = new Document();
                // step 2: creation of the writer
                OutputStream outPdf1 = getContentResolver().openOutputStream(exportPdfFile.getUri());
                // The writer attaches to the document before open(), so content added afterwards
                // goes to the document's stream.
                PdfWriter.getInstance(document, outPdf1);
                // step 3: we open the document
                document.open();
                // step 4: we add a paragraph to the document
                document.add(new Paragraph(pdfText, font));
                // step 5: we close the document
                document.close();
                // close export and show toast message
                outPdf1.flush();
                // All of pdfText is added as a single paragraph. The stream is closed after
                // document.close() has written the PDF.
                outPdf1.close();
                Toast.makeText(this.getBaseContext(), "File PDF saved", Toast.LENGTH_LONG).show();
            } catch (DocumentException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Method to copy database to a document file
    public final void copyDatabaseToDocument(DocumentFile documentFile, String databaseName) {
        // Copies one file from the app database directory into a picked document, 1 KB at a time.
        // Nothing is copied if the file does not exist or the document is null, and errors are
        // printed, not thrown.
        try {
            File dbPath = getDatabasePath(databaseName);
            // The existence check lets optional files such as -shm and -wal be missing without
            // raising an error.
            if (dbPath.exists() && documentFile != null) {
                FileInputStream fis = new FileInputStream(dbPath);
                OutputStream os = getContentResolver().openOutputStream(documentFile.getUri());

                byte[] buf = new byte[1024];
                int length;
                while ((length = fis.read(buf)) > 0) {
                    os.write(buf, 0, length);
                }

                // Flushing and closing the output commits the data to the document provider.
                os.flush();
                os.close();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to restore database from a document file
    public final void restoreDatabaseFromDocument(DocumentFile documentFile, String databaseName) {
        // The reverse of copyDatabaseToDocument. The document must not be null, and its whole
        // content replaces the database file of the given name.
        if (documentFile.exists()) {
            try {
                File dbPath = getDatabasePath(databaseName);
                // The database directory may not exist yet on a fresh install, so it is created
                // before writing.
                if (dbPath.getParentFile() != null) {
                    if (!dbPath.getParentFile().exists()) {
                        dbPath.getParentFile().mkdirs();
                    }
                }
                InputStream is = getContentResolver().openInputStream(documentFile.getUri());
                if (is != null) {
                    // A FileOutputStream truncates any existing file, so the old database content
                    // is fully replaced.
                    OutputStream os = new FileOutputStream(dbPath);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }

                    os.flush();
                    os.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ensure POST_NOTIFICATIONS permission at runtime on Android 13+
    public final boolean ensureNotificationPermission() {
        // Returns true when nothing needs asking. That is the case below API 33, or when
        // notifications are already granted.
        List<String> neededPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33 && PermissionHelper.checkPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add("android.permission.POST_NOTIFICATIONS");
        }
        if (!neededPermissions.isEmpty()) {
            // Request code 111 links this request to onRequestPermissionsResult. Returning false
            // tells onCreate not to start the service yet.
            PermissionHelper.requestPermissions(this, neededPermissions.toArray(new String[0]), 111);
            return false;
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        // After the default back handling, the task is moved to the background instead of closing
        // the app's task.
        super.onBackPressed();
        moveTaskToBack(true);
    }

    /**
     * Handles only request 111. On a grant it starts the service. On a denial it either explains
     * why the permission is needed or sends the user to the app's settings page and finishes the
     * activity.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // POST_NOTIFICATIONS is filled in as granted first and then overwritten by the real
            // result from the arrays.
            HashMap<String, Integer> permissionResults = new HashMap<String, Integer>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionResults.put(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
            }
            // An empty grantResults means the request was interrupted, and nothing happens then.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    permissionResults.put(permissions[i], grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissionResults.get(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.POST_NOTIFICATIONS)) {
                            // The rationale flag tells whether the system would still show the
                            // permission prompt again. Its value picks between the explanation
                            // dialog and the settings page.
                            boolean showRationale = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                                try {
                                    // Calls a PackageManager method of that name through
                                    // reflection. If the lookup or call fails, the activity's own
                                    // rationale check is used instead.
                                    showRationale = (boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class).invoke(this.getApplication().getPackageManager(), Manifest.permission.POST_NOTIFICATIONS);
                                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                                    showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                                }
                            } else {
                                showRationale = shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS);
                            }
                            if (showRationale) {
                                // One listener in mode 5 serves both OK and Cancel.
                                MainDialogListener dialogListener = new MainDialogListener(this, 5);
                                new AlertDialog.Builder(this)
                                        .setMessage("Necessary Permissions required for this app")
                                        .setPositiveButton("OK", dialogListener)
                                        .setNegativeButton("Cancel", dialogListener)
                                        .create()
                                        .show();

                            } else {
                                // Opens this package's settings page in a new task and finishes
                                // the activity, so the user comes back to a fresh start after
                                // changing the setting.
                                Toast.makeText(this, "Enable All permissions, Click On Permission", Toast.LENGTH_LONG).show();
                                Intent settingsIntent = new Intent();
                                settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivity(settingsIntent);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(this, "For Granting Permission.", Toast.LENGTH_LONG).show();
                        // The service is started only after the grant, so it never starts while
                        // notifications are denied by this path.
                        startService(new Intent(this, McbService.class));
                    }// end of else

                }// end of SDK 33

            }
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // restart the floating window service so it picks up changes
        if (FloatLWService.serviceRunning) {
            // The service is stopped and started again only when its static serviceRunning flag
            // says it is active.
            stopService(new Intent(getApplicationContext(), FloatLWService.class));
            startService(new Intent(getApplication(), FloatLWService.class));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only when a list state exists is the list rebuilt, and the scroll position is then
        // restored on the new adapter.
        if (listState != null) {
            refreshList();
            listView.onRestoreInstanceState(listState);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Arms onWindowFocusChanged to perform one clipboard check at the next focus gain.
        isResumed = true;
    }

    /**
     * Reads the clipboard when the window gains focus, because apps in the foreground can read
     * clipboard text. New text is inserted as a row. A known text can open the duplicate dialog
     * with its list position. An image URI opens the full-screen image viewer.
     */
    @SuppressLint("Range")
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Capture happens only while the switch state is 0. Otherwise losing focus re-arms
        // isResumed, so the next focus gain while state is 0 can still read the clipboard.
        if (onOffState == 0) {
            if (hasFocus && isResumed) {
                // Cleared first, so a dialog shown below that later takes and returns focus does
                // not start another check.
                isResumed = false;
                SharedPreferences sharedPreferences1 =
                        PreferenceManager.getDefaultSharedPreferences(this);
                // The flag is read and then removed, so exactly one focus gain after a settings
                // recreate is skipped.
                skipClipCheck = sharedPreferences1.getBoolean("izmNastroek", false);
                sharedPreferences1.edit().remove("izmNastroek").apply();
                if (skipClipCheck) {
                    skipClipCheck = false;
                    return;
                }

                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the first clip item is examined. A text item goes to the history, and an
                // item without text is checked for an image URI.
                if (clipboard != null && clipboard.hasPrimaryClip()) {
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null && clip.getItemCount() > 0) {
                        ClipData.Item item = clip.getItemAt(0);
                        CharSequence text = item.getText();

                        if (text != null) {
                            String copiedText = String.valueOf(text);
                            // Text equal to lastClipboardText ends the check with no lookup or
                            // insert.
                            if (lastClipboardText.equals(copiedText)) {
                                return;
                            }
                            lastClipboardText = "";
                            // query in the current sort order
                            String order = (sortOrder == 0) ? " ASC" : " DESC";
                            // check if this message exists in table and remember its position
                            Cursor cur = database.rawQuery("SELECT * FROM tableCCPPro ORDER BY DateTime" + order, null);
                            // position counts the rows the list shows, in the same DateTime order
                            // and favorites filter that refreshList uses. It stays -1 when the text
                            // is not found.
                            int exists = 0;
                            // Example: favoritesOnly is true, and the rows are A (Favorite 0), B
                            // (Favorite 1), C (Favorite 1). Copying C's text gives A no count and
                            // B a count of 1, so position is 1 when C matches.
                            int position = -1;
                            if (cur != null) {
                                // If the Message column is missing, idx is -1 and no row can
                                // match, so the text is treated as new.
                                int idx = cur.getColumnIndex("Message");
                                int i = 0;
                                while (cur.moveToNext()) {
                                    // The comparison is exact and case-sensitive on the whole
                                    // message.
                                    if (idx != -1 && cur.getString(idx).equals(copiedText)) {
                                        position = i;
                                        exists = 1;
                                        break;
                                    }
                                    // The counter grows only for rows the current filter shows,
                                    // and only after the match check, so position is a zero-based
                                    // index.
                                    if (!favoritesOnly || cur.getInt(cur.getColumnIndex("Favorite")) == 1) i++;
                                }
                                cur.close();
                            }
                            if (exists == 0) {
                                // add new record
                                Calendar calendar = Calendar.getInstance();
                                // Year first with zero-padded fields, so ORDER BY DateTime on the
                                // text sorts rows in time order.
                                String format = "yyyy/MM/dd HH:mm:ss";
                                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
                                String datetime = dateFormat.format(calendar.getTime());

                                ContentValues clipData = new ContentValues();
                                clipData.put("DateTime", datetime);
                                clipData.put("Message", copiedText);
                                // Only DateTime and Message are set. Other columns such as
                                // Favorite take their table defaults.
                                database.insert("tableCCPPro", null, clipData);

                                // The floating service is restarted only while its static flag
                                // shows it running, so it picks up the new row.
                                if (FloatLWService.serviceRunning == true) {
                                    Intent stopIntent = new Intent(getApplicationContext(), FloatLWService.class);
                                    stopService(stopIntent);
                                    Intent serviceIntent = new Intent(getApplication(), FloatLWService.class);
                                    startService(serviceIntent);
                                }
                                Toast.makeText(getApplicationContext(), getString(R.string.item_copytoccp) + "\n" + copiedText, Toast.LENGTH_SHORT).show();
                            }
                            // if we found duplicate and option is enabled show dialog
                            if (exists == 1 && duplicateCheck == 1) {
                                // Repeating the same duplicate does not ask again until a
                                // different duplicate has been seen.
                                if (!lastDuplicateText.equals(copiedText)) {
                                    lastDuplicateText = copiedText;
                                    // Yes hands the found position to PositionDialogListener. No
                                    // just closes the dialog through DismissDialogListener.
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.item_alreadyfind).setMessage(copiedText).setIcon(R.mipmap.ic_launcher).setCancelable(true)
                                            .setNegativeButton(R.string.item_yes, new PositionDialogListener(this, position))
                                            .setPositiveButton(R.string.item_no, new DismissDialogListener(0)).show();
                                }
                            }
                        } else {
                            Uri uri = item.getUri();
                            if (uri != null) {
                                String mime = this.getContentResolver().getType(uri);
                                // Only JPEG and PNG content types open the viewer. Other URIs, or
                                // a URI whose type cannot be resolved, are ignored.
                                if (mime != null && (mime.equals("image/jpeg") || mime.equals("image/jpg") || mime.equals("image/png"))) {
                                    Intent passImage = new Intent(getApplicationContext(), ImageFullActivity.class);
                                    passImage.setData(uri);
                                    // The read grant is passed on with the intent so the viewer
                                    // can open the clipboard's content URI.
                                    passImage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(passImage);
                                }
                            }
                        }
                    }

                }
            }
        } else if (!hasFocus) {
            // Reached only when capture is off and focus is lost. It re-arms the one-time check
            // for the next focus gain.
            isResumed = true;
        }
    }
}
