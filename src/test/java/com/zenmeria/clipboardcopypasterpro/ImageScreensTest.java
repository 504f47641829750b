/*
 * Exercises the image list screen and the screens reachable from it, under Robolectric. Each image
 * test seeds picture files and matching rows in the image table through png, then opens the image
 * screen from the main menu. It follows each started intent with open and checks row views,
 * dialogs, the clipboard and the files left on disk. The static main controller is set by images
 * so a test can bring the main screen back to the foreground later. The click helpers idle the
 * main looper so posted work finishes before the next assertion.
 */
package com.zenmeria.clipboardcopypasterpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;
import app.clipboard.ClipDbHelper;
import com.google.zxing.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
    /**
     * Each name is both the file stem that png writes and the DateTime value it inserts, so a row
     * label in an assertion also names its file.
     */
    static String A = "20260101_100000", B = "20260102_100000", C = "20260103_100000";

    /**
     * Set by images and kept static so a test can pause and resume the main screen after copying
     * an image from the list.
     */
    static ActivityController<MainActivity> main;

    static File pics() { return Clips.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES); }
    /**
     * Writes a 1x1 PNG of the given color into the pictures directory, then inserts a row whose
     * DateTime is the same name, so the list and the disk match. The helper opens and closes its
     * own database handle on every call. pixel later reads this single pixel back as the row's
     * color.
     */
    static void png(String n, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(new int[] {color}, 1, 1, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(new File(pics(), n + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ContentValues v = new ContentValues();
        v.put("DateTime", n);
        var db = new ClipDbHelper(Clips.app(), 1).getWritableDatabase();
        db.insert("tableCCPProImg", null, v);
        db.close();
    }

    /**
     * Takes the next intent the activity asked to start, or null if none is queued.
     */
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
    /**
     * When an intent is given, first checks that it targets class c, then builds, sets up and
     * returns a new activity from it. Passing null skips the target check.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        if (i != null) assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }
    /**
     * Asks the adapter for a newly inflated row with no recycled view, so assertions do not depend
     * on which rows are laid out on screen.
     */
    static View row(ImageActivity a, int i) { return a.listView.getAdapter().getView(i, null, a.listView); }
    static String name(View row) { return ((TextView) row.findViewById(R.id.imgtextzag)).getText().toString(); }
    static Bitmap bmp(ImageView v) { return ((BitmapDrawable) v.getDrawable()).getBitmap(); }
    /**
     * For the 1x1 images written by png, pixel (0,0) is the image's only color.
     */
    static int pixel(View v) { return bmp((ImageView) v).getPixel(0, 0); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static void click(View v) { v.performClick(); idle(); }
    /**
     * Clicks a button on the most recently shown dialog, then idles so the dialog's handler has
     * run before the caller checks results.
     */
    static void button(int which) { click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which)); }
    static String header(ImageActivity a) { return a.headerView.getText().toString(); }
    /**
     * Checks that the page's WebViewClient claims an outside link and loads it into the same
     * WebView instead of handing it off.
     */
    static void links(WebView w) {
        assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://a.b/c"));
        assertEquals("https://a.b/c", shadowOf(w).getLastLoadedUrl());
    }
    /**
     * Seeds A in red and B in blue, launches the main screen and picks the image item. It returns
     * the ImageActivity that was started; in the default order A is row 0.
     */
    static ImageActivity images() throws Exception {
        png(A, Color.RED);
        png(B, Color.BLUE);
        main = Clips.launchMain();
        shadowOf(main.get()).clickMenuItem(R.id.textimage);
        return open(ImageActivity.class, next(main.get()));
    }

    @Test
    public void rowsOpenCopyViewShare() throws Exception {
        ImageActivity a = images();
        assertEquals("Total items: 2", header(a));
        View r = row(a, 0);
        assertEquals(A, name(r));
        assertEquals(Color.RED, pixel(r.findViewById(R.id.imageview)));
        click(r.findViewById(R.id.imageview));
        assertEquals(Color.RED, pixel(open(ImageFullActivity.class, next(a)).findViewById(R.id.image_full)));
        click(r.findViewById(R.id.addcp));
        ClipData clip = ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertTrue(clip.getItemAt(0).getUri().getPath().endsWith(A + ".png"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Copied to clipboard"));
        main.pause().resume().windowFocusChanged(true); // back on main: the image clip in full
        assertEquals(Color.RED, pixel(open(ImageFullActivity.class, next(main.get())).findViewById(R.id.image_full)));
        click(r.findViewById(R.id.opendir));
        Intent view = next(a);
        // Action and type are joined so a single assertion checks both.
        assertEquals(Intent.ACTION_VIEW + "image/*", view.getAction() + view.getType());
        click(r.findViewById(R.id.sharebutton));
        Intent send = next(a);
        assertEquals(Intent.ACTION_SEND + "image/png", send.getAction() + send.getType());
        assertEquals(clip.getItemAt(0).getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteCancelOkAndDeleteAll() throws Exception {
        ImageActivity a = images();
        click(row(a, 0).findViewById(R.id.recbutton));
        // Here the positive button cancels, so both files must still be on disk.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, pics().list().length);
        click(row(a, 0).findViewById(R.id.recbutton));
        // The negative button confirms: A's row and its file are removed and the header count
        // drops to 1.
        button(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Total items: 1", header(a));
        assertEquals(B, name(row(a, 0)));
        assertEquals(Arrays.asList(B + ".png"), Arrays.asList(pics().list()));
        shadowOf(a).clickMenuItem(R.id.deleteall);
        // The delete-all dialog shows the current count as its message before anything is removed.
        assertEquals("Total items: 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        button(AlertDialog.BUTTON_NEGATIVE);
        // Concatenating the header text and the file count checks in one assertion that the list
        // and the directory are both empty.
        assertEquals("Total items: 0" + 0, header(a) + pics().list().length);
    }

    @Test
    public void sortRememberedAndBackRecreates() throws Exception {
        ImageActivity a = images();
        // Toggling the sort order puts B first.
        shadowOf(a).clickMenuItem(R.id.sort);
        assertEquals(B, name(row(a, 0)));
        // A second ImageActivity started with no intent also lists B first, so the chosen order is
        // stored outside the first screen.
        var c = Robolectric.buildActivity(ImageActivity.class).setup();
        assertEquals(B, name(row(c.get(), 0)));
        // Adds C while the screen is in the background to check that returning reloads the rows.
        png(C, Color.GREEN);
        a = c.get();
        // After stop and restart the controller holds a new instance, and the recreated screen
        // counts all three images.
        c.pause().stop().restart();
        idle();
        assertNotSame(a, c.get());
        assertEquals("Total items: 3", header(c.get()));
    }

    @Test
    public void helpRateAndAboutFromImagesScreen() {
        // Started with no intent, so the menu actions cannot depend on extras from the main
        // screen.
        ImageActivity a = open(ImageActivity.class, null);
        shadowOf(a).clickMenuItem(R.id.help);
        WebView w = open(HelpActivity.class, next(a)).findViewById(R.id.webview);
        // Help loads the bundled asset page, and outside links must stay inside its WebView.
        assertEquals("file:///android_asset/help.html", shadowOf(w).getLastLoadedUrl());
        links(w);
        shadowOf(a).clickMenuItem(R.id.rateit);
        assertTrue(next(a).getDataString().endsWith("id=" + a.getPackageName()));
        shadowOf(a).clickMenuItem(R.id.about);
        assertEquals("46", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void helpQrTranslateAndImageScreensFollowTheSavedTheme() {
        PreferenceManager.getDefaultSharedPreferences(Clips.app()).edit().putInt("THEME", R.style.AppThemePink).commit();
        Intent text = new Intent().putExtra("messageEdit", "x").putExtra("textForTranslate", "x");
        for (Class<? extends Activity> c : List.of(HelpActivity.class, QrGenActivity.class, TranslateActivity.class, ImageFullActivity.class)) {
            TypedValue v = new TypedValue();
            Robolectric.buildActivity(c, text).setup().get().getTheme().resolveAttribute(android.R.attr.colorPrimary, v, true);
            assertEquals(0xFFC2185B, v.data);
        }
    }

    @Test
    public void qrAndTranslateFromMainRow() throws Exception {
        String text = "héllo wörld & more";
        Clips.store("2026/12/01 09:00:00", text, 0);
        MainActivity main = Clips.launchMain().get();
        View r = main.listView.getAdapter().getView(0, null, main.listView);
        click(r.findViewById(R.id.qrcodebutton));
        Bitmap b = bmp(open(QrGenActivity.class, next(main)).findViewById(R.id.qr_image));
        // Copies the ARGB pixels into a flat row-major array of w*h entries, the layout
        // RGBLuminanceSource reads.
        int w = b.getWidth(), h = b.getHeight(), px[] = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals(text, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText());
        click(r.findViewById(R.id.translatebutton));
        WebView web = open(TranslateActivity.class, next(main)).findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("text=h%C3%A9llo+w%C3%B6rld+%26+more"));
        links(web);
    }
}
