/*
 * Drives the main clipboard screen end to end under Robolectric. It covers saved appearance
 * settings, capturing clipboard text on window focus, duplicate detection and the password lock
 * with text and biometric unlock. It also covers list menu actions, row buttons and long-press
 * links. Helpers wrap the system clipboard, the default preferences, and the latest dialog and
 * toast. Each test stores rows through Clips, launches the screen and asserts on what was saved,
 * shown or started. focus stands in for returning to the app, which is when the clipboard is read.
 * press idles after clicking so dialog handlers finish before assertions run.
 */
package com.zenmeria.clipboardcopypasterpro;

import static android.app.AlertDialog.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.*;
import android.widget.*;

import androidx.biometric.BiometricFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

/** Main screen jobs. Its dialogs: Cancel = positive slot, OK = negative. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(Clips.app()); }
    static ClipboardManager cb() { return Clips.app().getSystemService(ClipboardManager.class); }
    static void clip(String t) { cb().setPrimaryClip(ClipData.newPlainText("l", t)); }
    /**
     * A URI-only clip with no text, used to reach the paths taken when the clipboard holds nothing
     * to copy.
     */
    static void rawClip() { cb().setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x/y"))); }
    /**
     * Returns null when the first clip item carries no text, for example after rawClip or after
     * the clipboard is cleared.
     */
    static String clipText() { CharSequence t = cb().getPrimaryClip().getItemAt(0).getText(); return t == null ? null : t.toString(); }
    static AlertDialog dlg() { return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog(); }
    static ShadowAlertDialog sd() { return shadowOf(dlg()); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }
    static void toasted(Activity a, int id) { assertEquals(a.getString(id), toast()); }
    static MainActivity start() { return Clips.launchMain().get(); }
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    static void menu(Activity a, int id) { shadowOf(a).clickMenuItem(id); }
    static Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }
    static View row(MainActivity a, int i) { return a.listView.getAdapter().getView(i, null, a.listView); }
    static void tap(MainActivity a, int i, int id) { row(a, i).findViewById(id).performClick(); }
    static void press(int which) { dlg().getButton(which).performClick(); idle(); }
    static void type(int id, String t) { ((TextView) dlg().findViewById(id)).setText(t); }
    static List<String> one(String s) { return Arrays.asList(s); }
    /**
     * Pause, resume, then window focus: the sequence the app sees on returning to the foreground,
     * which triggers the clipboard check.
     */
    static void focus(ActivityController<MainActivity> c) { c.pause().resume().get().onWindowFocusChanged(true); }

    /** The options menu as shown. */
    static Menu options(MainActivity a) {
        // A PopupMenu supplies a real Menu that the activity's create and prepare hooks fill in.
        // Visibility and check marks then reflect the current state without an action bar.
        Menu m = new PopupMenu(a, a.listView).getMenu();
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        return m;
    }

    /**
     * Converts sp to pixels using scaledDensity, matching getTextSize, which reports pixels; at a
     * scale of 1.0, 20 sp is 20 px.
     */
    static float sp(Activity a, int n) { return n * a.getResources().getDisplayMetrics().scaledDensity; }

    /** Checks and starts the screen started. */
    static Intent opened(Activity a, Class<?> k) {
        Intent i = next(a);
        assertEquals(k.getName(), i.getComponent().getClassName());
        // Building the started screen makes a crash in its setup fail the test; the cast to
        // Class<Activity> is unchecked.
        Robolectric.buildActivity((Class<Activity>) k, i).setup();
        return i;
    }

    @Test
    public void startAppliesSavedFontThemeAndRowLayout() {
        // With nothing stored, the empty view is visible.
        assertEquals(View.VISIBLE, start().findViewById(R.id.empty_view).getVisibility());
        Clips.store("2026/12/01", "one", 0);
        int[] bg = {R.drawable.btn_default, R.drawable.btn_blue, R.drawable.btn_red, R.drawable.btn_grey};
        prefs().edit().putInt("FONTSIZE", 20).putInt("FONTTYPE", 7).putInt("THEME", R.style.AppThemeDark).commit();
        MainActivity a = null;
        // Covers all 3 icon positions × 4 icon styles, starting a new screen each time so the
        // saved values are read again. The row background must resolve to the style's drawable.
        // Only position 0 gives a horizontal row (orientation 0), and only position 1 puts addcp
        // inside the row's first child.
        for (int pos = 0; pos < 3; pos++) {
            for (int style = 0; style < 4; style++) {
                prefs().edit().putInt("iconsPosition", pos).putInt("icons", style).commit();
                a = start();
                assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());
                LinearLayout r = (LinearLayout) row(a, 0);
                TypedValue v = new TypedValue();
                r.getContext().getTheme().resolveAttribute(R.attr.rowBtnBg, v, true);
                assertEquals(bg[style], v.resourceId);
                assertEquals(pos == 0 ? 0 : 1, r.getOrientation());
                assertEquals(pos == 1, r.getChildAt(0).findViewById(R.id.addcp) != null);
                assertEquals("2026/12/01 one", ((TextView) r.findViewById(R.id.tvText1)).getText() + " " + ((TextView) r.findViewById(R.id.tvText2)).getText());
            }
        }
        // a is the last screen from the loop. Font size 20 and typeface 7 apply to both row text
        // and header, and the dark theme sets the time color and the divider color.
        TextView time = row(a, 0).findViewById(R.id.tvText1), text = row(a, 0).findViewById(R.id.tvText2);
        assertEquals(sp(a, 20), text.getTextSize(), 0.01);
        assertSame(a.typefaces[7], text.getTypeface());
        assertSame(a.typefaces[7], a.headerView.getTypeface());
        assertEquals(0xFFFFFFFF, time.getCurrentTextColor());
        assertEquals(0xFFF3F3F3, ((ColorDrawable) a.listView.getDivider()).getColor());
    }

    @Test
    public void focusStoresClipboardTextOnceAndFindsDuplicates() {
        ActivityController<MainActivity> c = Clips.launchMain();
        MainActivity a = c.get();
        // The first focus stores the clipboard text once and toasts it on the last line.
        clip("hello"); a.onWindowFocusChanged(true);
        assertEquals(one("hello"), Clips.stored());
        assertTrue(toast().endsWith("\nhello"));
        // The list is only checked after a second of looper time, so the row appears after a delay
        // rather than immediately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(one("hello"), Clips.shown(a.listView));
        // Focusing again with the same clipboard must not add a second copy.
        focus(c); assertEquals(1, Clips.stored().size());
        Clips.store("2000/01/01", "old", 0);
        // The duplicateCheck menu item switches DuplicateCheck from 0 to 1.
        menu(a, R.id.duplicateCheck); assertEquals(1, prefs().getInt("DuplicateCheck", 0));
        a.refreshList();
        a.listView.setSelection(1);
        // With old already stored and row 1 selected, focusing shows the already-found dialog
        // instead of storing. OK (negative) moves the selection to old's row, 0, and the store
        // still holds two rows.
        clip("old"); focus(c);
        assertEquals(a.getString(R.string.item_alreadyfind), sd().getTitle());
        press(BUTTON_NEGATIVE); assertEquals(0, a.listView.getSelectedItemPosition());
        assertEquals(2, Clips.stored().size());
    }

    @Test
    public void duplicateDialogScrollsToTheRowTheFavoritesViewShows() {
        prefs().edit().putInt("DuplicateCheck", 1).commit();
        Clips.store("2026/12/01", "f1", 1);
        Clips.store("2026/12/02", "x", 0);
        Clips.store("2026/12/03", "f2", 1);
        ActivityController<MainActivity> c = Clips.launchMain();
        MainActivity a = c.get();
        menu(a, R.id.favorites);
        clip("f2"); focus(c);
        press(BUTTON_NEGATIVE); assertEquals(1, a.listView.getSelectedItemPosition());
    }

    @Test
    public void createAndRemovePassword() {
        MainActivity a = start();
        menu(a, R.id.create_pass); AlertDialog d = dlg();
        // Empty fields only produce a toast.
        press(BUTTON_NEGATIVE); toasted(a, R.string.item_enterpass);
        type(R.id.editText, "pw"); type(R.id.editText2, "px");
        // Mismatched entries toast the incorrect message and leave the dialog open for another
        // try.
        press(BUTTON_NEGATIVE); toasted(a, R.string.item_passincorect);
        assertTrue(d.isShowing());
        type(R.id.editText2, "pw"); press(BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertEquals("pw", prefs().getString("pass", ""));
        // Once a password is saved, the prepared menu hides create and shows delete.
        Menu m = options(a);
        assertFalse(m.findItem(R.id.create_pass).isVisible());
        assertTrue(m.findItem(R.id.delete_pass).isVisible());
        // Removing the password requires the current one, and success stores an empty string under
        // pass.
        menu(a, R.id.delete_pass); d = dlg();
        TextView in = (TextView) shadowOf(d).getView();
        in.setText("bad"); press(BUTTON_NEGATIVE);
        toasted(a, R.string.item_passincorect);
        assertTrue(d.isShowing());
        in.setText("pw"); press(BUTTON_NEGATIVE);
        assertFalse(d.isShowing());
        assertEquals("", prefs().getString("pass", "x"));
    }

    @Test
    public void startPromptUnlocksOrFinishes() {
        prefs().edit().putString("pass", "pw").commit();
        MainActivity a = start();
        AlertDialog d = a.passwordDialog;
        // With a saved password, the start prompt fully dims the window behind it.
        assertEquals(1f, d.getWindow().getAttributes().dimAmount, 0);
        TextView in = (TextView) shadowOf(d).getView();
        press(BUTTON_NEGATIVE); toasted(a, R.string.item_enterpass);
        in.setText("bad"); press(BUTTON_NEGATIVE);
        toasted(a, R.string.item_passincorect);
        assertTrue(d.isShowing());
        in.setText("pw"); press(BUTTON_NEGATIVE);
        // A correct password closes the prompt and keeps the screen running.
        assertFalse(d.isShowing() || a.isFinishing());
        // The positive slot (Cancel) finishes the screen.
        a = start(); press(BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        a = start();
        // Backing out of the prompt also finishes the screen.
        a.passwordDialog.onBackPressed(); idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void biometricButtonUnlocksOrFinishes() {
        prefs().edit().putString("pass", "pw").commit();
        try {
            // sensorAnswer is set before pressing the neutral button, true then false. A pass sets
            // passwordChecked and neither leaves the dialog showing nor finishes the screen; a
            // fail does one or the other and toasts the message checked after the loop.
            for (boolean ok : new boolean[]{true, false}) {
                MainActivity a = start();
                BiometricFragment.sensorAnswer = ok;
                press(BUTTON_NEUTRAL); assertEquals(ok, a.passwordChecked);
                assertEquals(!ok, a.passwordDialog.isShowing() || a.isFinishing());
            }
            assertEquals("Authentication failed", toast());
        } finally {
            // Reset in finally so the static answer cannot leak into later tests.
            BiometricFragment.sensorAnswer = null;
        }
    }

    @Test
    public void listMenuSortsFiltersAndClears() {
        Clips.store("2026/12/01", "old", 1);
        Clips.store("2026/12/02", "new", 0);
        MainActivity a = start();
        // Sort toggles to newest first and saves 1 under sort.
        menu(a, R.id.sort); assertEquals(Arrays.asList("new", "old"), Clips.shown(a.listView));
        assertEquals(1, prefs().getInt("sort", 0));
        // Favorites filters to starred rows and swaps the menu icon to the filled star.
        menu(a, R.id.favorites); assertEquals(one("old"), Clips.shown(a.listView));
        assertEquals(android.R.drawable.btn_star_big_on, shadowOf(a.favoritesItem.getIcon()).getCreatedFromResId());
        // Search passes the current favorites state on as show_favorites.
        menu(a, R.id.search); assertTrue(opened(a, SearchActivity.class).getBooleanExtra("show_favorites", false));
        // Favorites is turned off again before the clipboard is cleared.
        menu(a, R.id.favorites); clip("c");
        // Clearing a text clip asks first and shows the text as the message; OK (negative) removes
        // the text.
        menu(a, R.id.clear_clipboard); assertEquals("c", sd().getMessage());
        press(BUTTON_NEGATIVE); assertNull(clipText());
        rawClip();
        // With a URI-only clip there is no text to show, so the clipboard is cleared at once with
        // a toast.
        menu(a, R.id.clear_clipboard); toasted(a, R.string.item_cleared_clipboard);
        clip("c");
        // The delete-all message ends with the row count. Confirming it empties the store and
        // clears the clipboard as well.
        menu(a, R.id.deleteall); assertEquals(a.getString(R.string.item_alltasks) + " 2", sd().getMessage());
        press(BUTTON_NEGATIVE); assertEquals(0, Clips.stored().size());
        assertNull(clipText());
    }

    @Test
    public void menuItemsAndButtonsOpenScreens() {
        MainActivity a = start();
        menu(a, R.id.textimage); opened(a, ImageActivity.class);
        menu(a, R.id.help); opened(a, HelpActivity.class);
        menu(a, R.id.visit_site); assertEquals(a.getString(R.string.item_urlsite), next(a).getDataString());
        menu(a, R.id.rateit); assertTrue(next(a).getDataString().endsWith("id=" + a.getPackageName()));
        menu(a, R.id.item_menu_about); assertEquals(a.getString(R.string.app_version), sd().getTitle());
        // Set directly so the add button's show_favorites extra can be checked as true.
        a.favoritesOnly = true;
        a.findViewById(R.id.fab).performClick();
        assertTrue(opened(a, AddActivity.class).getBooleanExtra("show_favorites", false));
        a.findViewById(R.id.fabtalk).performClick(); opened(a, TalkActivity.class);
    }

    @Test
    public void appearanceItemsSaveRecreateAndSkipCapture() {
        // Each pair is a menu id and the value it should save. Pairs 0–3 go to THEME, 4–7 to icons
        // and 8–10 to iconsPosition. For example, n = 5 (icons_red) gives k = 1, so both icons and
        // iconsStyle must be 2.
        int[][] items = {{R.id.theme_dark, R.style.AppThemeDark}, {R.id.theme_blue, R.style.AppThemeBlue}, {R.id.theme_pink, R.style.AppThemePink},
                {R.id.theme_default, R.style.AppTheme}, {R.id.icons_blue, 1}, {R.id.icons_red, 2}, {R.id.icons_grey, 3}, {R.id.icons_default, 0},
                {R.id.icons_horizontal_up, 1}, {R.id.icons_horizontal_down, 2}, {R.id.icons_default_vertical, 0}};
        String[] keys = {"THEME", "icons", "iconsPosition"};
        ActivityController<MainActivity> c = Clips.launchMain();
        for (int n = 0; n < items.length; n++) {
            MainActivity a = c.get();
            menu(a, items[n][0]); idle();
            // Every appearance choice recreates the activity, so the controller then holds a new
            // instance.
            assertNotSame(a, a = c.get());
            int k = n < 4 ? 0 : n < 8 ? 1 : 2;
            assertEquals(items[n][1], prefs().getInt(keys[k], -1));
            assertEquals(items[n][1], k == 0 ? a.theme : k == 1 ? a.iconsStyle : a.iconsPosition);
            assertTrue(options(a).findItem(items[n][0]).isChecked());
            // Puts a fresh clip on the clipboard and focuses the recreated screen; the final count
            // shows that none of these were captured.
            clip("x" + n); a.onWindowFocusChanged(true);
        }
        MainActivity a = c.get();
        menu(a, R.id.font_settings); SeekBar bar = dlg().findViewById(R.id.seekBarFontSize);
        TextView preview = dlg().findViewById(R.id.tvPreview);
        // The size label and the preview update live as the bar moves.
        bar.setProgress(22); assertEquals("22 sp", ((TextView) dlg().findViewById(R.id.tvFontSizeValue)).getText().toString());
        assertEquals(sp(a, 22), preview.getTextSize(), 0.01);
        ((Spinner) dlg().findViewById(R.id.spinnerFontType)).setSelection(4);
        // Idling lets the spinner's selection listener run before the preview typeface is checked.
        idle(); assertSame(a.typefaces[4], preview.getTypeface());
        // In this dialog the positive button saves the size and font and applies them to the
        // screen.
        press(BUTTON_POSITIVE); assertEquals(22, prefs().getInt("FONTSIZE", 0));
        assertEquals(4, prefs().getInt("FONTTYPE", 0));
        assertEquals(22, c.get().fontSize);
        c.get().onWindowFocusChanged(true);
        // Even a later focus with x10 still on the clipboard stored nothing.
        assertEquals(0, Clips.stored().size());
    }

    @Test
    public void rowButtons() {
        prefs().edit().putInt("DuplicateCheck", 1).commit();
        Clips.store("2026/12/01", "one", 0);
        Clips.store("2026/12/02", "two", 0);
        Clips.store("2026/12/03", "two", 0);
        MainActivity a = start();
        // addcp copies the row text and toasts it on the last line.
        tap(a, 0, R.id.addcp); assertEquals("one", clipText());
        assertTrue(toast().endsWith("\none"));
        // Focusing right after a copy made from a row shows no duplicate dialog, even though
        // DuplicateCheck is on.
        a.onWindowFocusChanged(true); assertNull(dlg());
        // pluscp appends the row text to the clipboard text with a space between them.
        tap(a, 1, R.id.pluscp); assertEquals("one two", clipText());
        rawClip();
        // With no clipboard text to join to, pluscp only toasts.
        tap(a, 1, R.id.pluscp); toasted(a, R.string.item_copyforcombine);
        tap(a, 0, R.id.sharebutton); Intent i = next(a);
        assertEquals(Intent.ACTION_SEND + " text/plain one", i.getAction() + " " + i.getType() + " " + i.getStringExtra(Intent.EXTRA_TEXT));
        tap(a, 0, R.id.speakbutton); assertEquals("one", shadowOf(a.adapter.tts).getLastSpokenText());
        tap(a, 0, R.id.editbutton); i = opened(a, EditActivity.class);
        assertEquals("2026/12/01 one", i.getStringExtra("dateEdit") + " " + i.getStringExtra("messageEdit"));
        // Stars row 0, so the favorites view then lists only one.
        tap(a, 0, R.id.favoritesbtn);
        menu(a, R.id.favorites); assertEquals(one("one"), Clips.shown(a.listView));
        menu(a, R.id.favorites);
        // In the delete dialog the positive button cancels.
        tap(a, 1, R.id.recbutton); press(BUTTON_POSITIVE);
        assertEquals(3, Clips.stored().size());
        // Confirming deletes every row with text two, leaving only one from the three stored rows.
        tap(a, 1, R.id.recbutton); press(BUTTON_NEGATIVE);
        assertEquals(one("one"), Clips.stored());
        TextView text = row(a, 0).findViewById(R.id.tvText2);
        // Tapping the text expands it to unlimited lines; tapping again collapses it back to 6.
        text.performClick(); assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        text.performClick(); assertEquals(6, text.getMaxLines());
    }

    @Test
    public void longPressOffersMailCallOrUrl() {
        // Each case is stored text and the URI expected from long-press. The trailing period is
        // dropped from a bare domain, and https: is added to it.
        String[][] cases = {{"write a@b.com", "mailto:a@b.com"}, {"call 555 123 4567", "tel:555 123 4567"}, {"see example.com/x.", "https://example.com/x"}};
        for (String[] c : cases) Clips.store("2026/12/01", c[0], 0);
        Clips.store("2026/12/02", "plain", 0);
        MainActivity a = start();
        for (int n = 0; n < 3; n++) {
            row(a, n).findViewById(R.id.tvText2).performLongClick();
            press(BUTTON_POSITIVE); assertEquals(cases[n][1], next(a).getDataString());
        }
        // A row with no email, phone number or link does not handle the long-press.
        assertFalse(row(a, 3).findViewById(R.id.tvText2).performLongClick());
    }
}
