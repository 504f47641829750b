/*
 * Robolectric tests of the file features: a PDF of a main, search or image row; database export
 * and import through a folder pick; a QR scan result reaching the clipboard; and opening databases
 * whose tables carry older names. A folder pick is answered by registering
 * storage.LocalDocumentsProvider and returning its root tree URI. The written files then appear
 * under "docs" in the app's files dir, where the tests read them back. PDFs are inspected with
 * PdfReader for their text, font size, font and embedded image.
 */
package com.zenmeria.clipboardcopypasterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.widget.ListView;
import android.widget.TextView;

import app.clipboard.ClipDbHelper;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * Today's date in day-month-two-digit-year form, computed once when the class loads; export
     * folders are named with it.
     */
    static final String DAY = new SimpleDateFormat("dd-MM-yy").format(new Date());

    /**
     * Picture files that the image list and export work with, in the app-specific external
     * Pictures directory.
     */
    static File pic(String name) {
        return new File(Clips.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    /**
     * Where a picked tree's documents end up on disk, as the PDF and export checks below rely on.
     */
    static File docs(String path) {
        return new File(new File(Clips.app().getFilesDir(), "docs"), path);
    }

    // the folder picker answered with the stand-in storage's tree
    static void pick(Activity a, int code) {
        // The provider is created under its authority with MANAGE_DOCUMENTS read and write
        // permissions before any URI is handed out. This lets the app's later document calls reach
        // it.
        ProviderInfo info = new ProviderInfo();
        info.authority = storage.LocalDocumentsProvider.AUTHORITY;
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = android.Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(storage.LocalDocumentsProvider.class).create(info);
        // The pending request must carry the caller's request code and ask for a document tree. It
        // is then answered with the provider's root tree URI.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(info.authority, "root")));
    }

    /**
     * Clicks a button in the first list row; each caller seeds a single row.
     */
    static void rowButton(ListView list, int id) {
        list.getAdapter().getView(0, null, list).findViewById(id).performClick();
    }

    /**
     * Exactly one PDF must exist in "PDF CCP", named as eight digits, an underscore and six
     * digits. Its save toast must be the latest one shown.
     */
    static PdfReader pdf() throws Exception {
        File[] files = docs("PDF CCP").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("\\d{8}_\\d{6}\\.pdf"));
        assertEquals("File PDF saved", ShadowToast.getTextOfLatestToast());
        return new PdfReader(files[0].getPath());
    }

    /**
     * Writes a 4 by 3 PNG. The image-row test later finds those exact dimensions in the PDF.
     */
    static void png(File file) throws Exception {
        try (OutputStream o = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /**
     * Builds a database file straight from raw statements, creating its folder first. This gives
     * layouts the app's helper did not create, such as backups and older table names.
     */
    static void sql(File db, String... statements) {
        db.getParentFile().mkdirs();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        for (String s : statements) d.execSQL(s);
        d.close();
    }

    /**
     * Reads the first column of a query, one string per row. The tests use kind 0 for the clips
     * database holding tableCCPPro and kind 1 for the one holding tableCCPProImg.
     */
    static List<String> column(int kind, String query) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = new ClipDbHelper(Clips.app(), kind).getReadableDatabase();
        try (Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        db.close();
        return values;
    }

    @Test
    public void pdfOfMainRowHoldsItsTextInTheAssetFontAtSavedSize() throws Exception {
        Clips.store("2026/12/01 09:00:00", "Hello PDF", 0);
        // commit writes the size synchronously before launch. The PDF must then use it, as "/F1 20
        // Tf" in the page content.
        PreferenceManager.getDefaultSharedPreferences(Clips.app()).edit().putInt("FONTSIZE", 20).commit();
        MainActivity a = Clips.launchMain().get();
        rowButton(a.listView, R.id.pdfbutton);
        pick(a, 26);
        PdfReader r = pdf();
        assertEquals("Hello PDF", new PdfTextExtractor(r).getTextFromPage(1).trim());
        // ISO-8859-1 maps each content byte to one char, so the operator can be found with a plain
        // substring check.
        assertTrue(new String(r.getPageContent(1), "ISO-8859-1").contains("/F1 20 Tf"));
        PdfDictionary fonts = r.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        String font = ((PdfDictionary) PdfReader.getPdfObject(fonts.get(new PdfName("F1")))).get(PdfName.BASEFONT).toString();
        // The page font's BaseFont must end with the bundled TTF's PostScript name. A subset
        // prefix, if any, comes before it.
        assertTrue(font.endsWith(BaseFont.createFont("/assets/arialmt.ttf", BaseFont.IDENTITY_H, false).getPostscriptFontName()));
    }

    @Test
    public void pdfOfSearchRowGoesIntoTheExistingFolder() throws Exception {
        Clips.store("2026/12/01 09:00:00", "Hello search", 0);
        // The folder exists before the export. Afterwards docs still holds a single entry, so the
        // existing folder is reused.
        docs("PDF CCP").mkdirs();
        MainActivity a = Clips.launchMain().get();
        shadowOf(a).clickMenuItem(R.id.search);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        rowButton(s.listView, R.id.pdfbutton);
        pick(s, 26);
        assertEquals("Hello search", new PdfTextExtractor(pdf()).getTextFromPage(1).trim());
        assertEquals(1, docs("").list().length);
    }

    @Test
    public void pdfOfImageRowHoldsThePng() throws Exception {
        png(pic("2026-12-01 10.00.00.png"));
        // The image row's DateTime equals the picture's file name without ".png". That match is
        // what links the row to its file.
        sql(Clips.app().getDatabasePath("CCopyPasterProImg.db"),
                "CREATE TABLE tableCCPProImg (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT)",
                "INSERT INTO tableCCPProImg (DateTime) VALUES ('2026-12-01 10.00.00')");
        MainActivity a = Clips.launchMain().get();
        shadowOf(a).clickMenuItem(R.id.textimage);
        ImageActivity s = Robolectric.buildActivity(ImageActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        rowButton(s.listView, R.id.pdfbutton);
        pick(s, 26);
        PdfDictionary images = pdf().getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        assertEquals(PdfName.IMAGE, image.get(PdfName.SUBTYPE));
        // The embedded image is 4 by 3, the same as the PNG, so it is placed at its own pixel
        // size.
        assertEquals("4 3", image.get(PdfName.WIDTH) + " " + image.get(PdfName.HEIGHT));
    }

    @Test
    public void exportThenImportRestoresAndCombines() throws Exception {
        ActivityController<MainActivity> c = Clips.launchMain();
        shadowOf(c.get()).clickMenuItem(R.id.exportDB);
        // With no rows the export asks for no folder and only toasts.
        assertNull(shadowOf(c.get()).getNextStartedActivityForResult());
        assertEquals("Nothing to export", ShadowToast.getTextOfLatestToast());

        Clips.store("2026/12/01 09:00:00", "one", 1);
        Clips.store("2026/12/02 09:00:00", "two", 0);
        png(pic("pic.png"));
        // Rows were written straight into the database, so the activity's list is rebuilt before
        // exporting.
        c.get().refreshList();
        shadowOf(c.get()).clickMenuItem(R.id.exportDB);
        pick(c.get(), 25);
        assertEquals("Export complete", ShadowToast.getTextOfLatestToast());
        // Export makes one folder, "CCPPro " plus today's date. It holds the image database and a
        // zip of the pictures.
        assertEquals(Arrays.asList("CCPPro " + DAY), Arrays.asList(docs("").list()));
        assertTrue(docs("CCPPro " + DAY + "/CCopyPasterProImg.db").exists());
        assertTrue(new ZipFile(docs("CCPPro " + DAY + "/Images.zip")).getEntry("pic.png") != null);

        // Local data is made to differ from the backup: "one" is removed, a new "two" and a
        // favorited "three" are added, and the picture is deleted.
        c.get().database.delete("tableCCPPro", null, null);
        Clips.store("2026/12/05 09:00:00", "two", 0);
        Clips.store("2026/12/06 09:00:00", "three", 1);
        pic("pic.png").delete();
        c.get().refreshList();
        shadowOf(c.get()).clickMenuItem(R.id.importDB);
        pick(c.get(), 24);
        // Right after the pick, and before the dialog is answered, the table already equals the
        // backup's two rows.
        assertEquals(Arrays.asList("one", "two"), Clips.stored());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Answering yes adds back local rows whose message the backup lacks. "two" is already
        // there, so only "three" is counted, and it keeps Favorite 1.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Yes
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Items added: 1", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("one", "two", "three"), Clips.shown(c.get().listView));
        assertEquals(Arrays.asList("1", "0", "1"), column(0, "SELECT Favorite FROM tableCCPPro ORDER BY _id"));
        // The picture is restored from Images.zip. The image table holds one row, "pic": the
        // entry's file name without its extension.
        assertTrue(pic("pic.png").exists());
        assertEquals(Arrays.asList("pic"), column(1, "SELECT DateTime FROM tableCCPProImg"));
    }

    @Test
    public void secondExportOfTheDayReplacesTheFirst() throws Exception {
        Clips.store("2026/12/01 09:00:00", "one", 0);
        ActivityController<MainActivity> c = Clips.launchMain();
        shadowOf(c.get()).clickMenuItem(R.id.exportDB);
        pick(c.get(), 25);
        Clips.store("2026/12/02 09:00:00", "two", 0);
        c.get().refreshList();
        shadowOf(c.get()).clickMenuItem(R.id.exportDB);
        pick(c.get(), 25);
        // The second export of the same day still leaves one folder. Importing it brings back both
        // rows, so the later export replaced the earlier one's contents.
        assertEquals(Arrays.asList("CCPPro " + DAY), Arrays.asList(docs("").list()));
        c.get().database.delete("tableCCPPro", null, null);
        c.get().refreshList();
        shadowOf(c.get()).clickMenuItem(R.id.importDB);
        pick(c.get(), 24);
        assertEquals(Arrays.asList("one", "two"), Clips.stored());
    }

    @Test
    public void importRulesMissingDatabaseOlderNamesAndNo() throws Exception {
        Clips.store("2026/12/05 09:00:00", "current", 0);
        ActivityController<MainActivity> c = Clips.launchMain();
        shadowOf(c.get()).clickMenuItem(R.id.importDB);
        pick(c.get(), 24);
        // A folder without a backup only toasts; the shown list stays as it was.
        assertEquals("No backup found in this folder", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("current"), Clips.shown(c.get().listView));

        // A backup under older names: CCopyPaster.db, whose tableCCPPro has no Favorite column,
        // and CCopyPasterImg.db with table tableCCPImg.
        sql(docs("CCopyPaster.db"), "CREATE TABLE tableCCPPro (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT, Message TEXT)",
                "INSERT INTO tableCCPPro (DateTime, Message) VALUES ('2020/01/01 09:00:00', 'old')");
        sql(docs("CCopyPasterImg.db"), "CREATE TABLE tableCCPImg (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT)",
                "INSERT INTO tableCCPImg (DateTime) VALUES ('a')");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docs("Images.zip")))) {
            zip.putNextEntry(new ZipEntry("b.png"));
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        // The positive button is "No": the backup replaces the table, and the local "current" is
        // not added back.
        shadowOf(c.get()).clickMenuItem(R.id.importDB);
        pick(c.get(), 24);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // No
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Import complete", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("old"), Clips.shown(c.get().listView));
        // Rows from a table without a Favorite column get Favorite 0.
        assertEquals(Arrays.asList("0"), column(0, "SELECT Favorite FROM tableCCPPro"));
        // Image rows are the old table's "a" plus "b", taken from b.png in Images.zip.
        assertEquals(Arrays.asList("a", "b"), column(1, "SELECT DateTime FROM tableCCPProImg ORDER BY DateTime"));
    }

    @Test
    public void qrScanPutsTheResultOnTheClipboard() {
        MainActivity a = Clips.launchMain().get();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(ClipboardManager.class);
        shadowOf(a).clickMenuItem(R.id.qr_scanner);
        IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // The scan is started for a result with the zxing SCAN action. Its capture screen shows
        // the prompt text.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        assertEquals("Scan a QR/Bar code", ((TextView) scanner.findViewById(com.google.zxing.client.android.R.id.zxing_status_view)).getText().toString());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan leaves the clipboard without a clip.
        assertFalse(clipboard.hasPrimaryClip());
        // A result carrying SCAN_RESULT under the integrator's request code becomes the clip's
        // text.
        a.onActivityResult(com.google.zxing.integration.android.IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "scanned"));
        assertEquals("scanned", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void oldDatabasesOpenUnderTheirNewTables() {
        // The text database uses the older table name tableCCP and user_version 1. On launch its
        // row shows in the main list, with Favorite 0 under tableCCPPro.
        sql(Clips.app().getDatabasePath("CCopyPasterPro.db"), "CREATE TABLE tableCCP (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT, Message TEXT)",
                "INSERT INTO tableCCP (DateTime, Message) VALUES ('2020/01/01 09:00:00', 'old')", "PRAGMA user_version = 1");
        // The image database keeps the older table name tableIMG. ImageActivity still lists its
        // one row.
        sql(Clips.app().getDatabasePath("CCopyPasterProImg.db"), "CREATE TABLE tableIMG (_id INTEGER PRIMARY KEY AUTOINCREMENT, DateTime TEXT)",
                "INSERT INTO tableIMG (DateTime) VALUES ('x')");
        MainActivity a = Clips.launchMain().get();
        assertEquals(Arrays.asList("old"), Clips.shown(a.listView));
        assertEquals(Arrays.asList("0"), column(0, "SELECT Favorite FROM tableCCPPro"));
        ImageActivity images = Robolectric.buildActivity(ImageActivity.class).setup().get();
        assertEquals(1, images.listView.getAdapter().getCount());
    }
}
