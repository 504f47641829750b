/*
 * Robolectric tests of the add, edit and talk screens reached from MainActivity. Each test seeds
 * tableCCPPro through Clips, opens a screen by clicking a button, then checks the rows written,
 * the toasts, and the return to the main screen. Helpers take started intents from the application
 * shadow and register a speech recognizer with the package manager. Other helpers answer the
 * recognition request, click views by their text, and read single columns by message.
 */
package com.zenmeria.clipboardcopypasterpro;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import app.clipboard.ClipDbHelper;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditScreensTest {
    /**
     * The toast these screens show when their talk button finds no speech recognizer, as addRules
     * and editRulesAndDelete assert.
     */
    static final String VOICE = "Not Install Google Voice";

    static Intent next() {
        return shadowOf(Clips.app()).getNextStartedActivity();
    }

    /**
     * Takes the next started intent and fails unless its component is class c. The intent is
     * returned so build can start that very activity with it.
     */
    static Intent started(Class<?> c) {
        Intent i = next();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static <T extends Activity> T build(Class<T> c) {
        return Robolectric.buildActivity(c, started(c)).setup().get();
    }

    static void clear() {
        shadowOf(Clips.app()).clearNextStartedActivities();
    }

    /**
     * Clearing first drops intents left over from earlier steps, so the intent read after the
     * click is the one this button started.
     */
    static <T extends Activity> T open(View button, Class<T> c) {
        clear();
        button.performClick();
        return build(c);
    }

    /**
     * Leaving a screen must both finish it and start MainActivity.
     */
    static void returnsToMain(Activity a) {
        assertTrue(a.isFinishing());
        started(MainActivity.class);
    }

    /**
     * Makes ACTION_RECOGNIZE_SPEECH resolve, so the talk buttons launch recognition instead of
     * toasting VOICE.
     */
    static void recognizer() {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = "voice";
        r.activityInfo.name = "voice.Rec";
        shadowOf(Clips.app().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), r);
    }

    /**
     * The pending request must be a recognition intent. Two results are returned, and the tests
     * expect only the first one ("said", not "other") to reach the text.
     */
    static void speak(Activity a, String said) {
        Intent asked = next();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(asList(said, "other"))));
    }

    /**
     * Clicks the first view in the window whose text equals the string resource. It fails with an
     * index error if none matches.
     */
    static void press(Activity a, int text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * The column name is concatenated into the SQL, so pass only column names. Returns null when
     * no row has that message, and the first row's value when several do.
     */
    static String row(String column, String message) {
        try (Cursor c = new ClipDbHelper(Clips.app(), 0).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM tableCCPPro WHERE Message=?", new String[]{message})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Idling the main looper lets anything the click posted to the main thread run before the next
     * assertion.
     */
    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addStoresTypedAndSpokenText() {
        MainActivity main = Clips.launchMain().get();
        AddActivity add = open(main.findViewById(R.id.fab), AddActivity.class);
        add.messageInput.setText("one two  three");
        // "one two  three" has 3 words even with the double space. It is 3+1+3+2+5 = 14
        // characters, and 14 minus its 3 spaces gives 11.
        assertEquals("3 words | 14 characters | 11 characters without spaces", add.countView.getText().toString());
        // Caret after "one " at index 4, so the spoken "said " is inserted there and the rest
        // follows unchanged.
        add.messageInput.setSelection(4);
        recognizer();
        add.findViewById(R.id.fabtalk).performClick();
        speak(add, "said ");
        assertEquals("one said two  three", add.messageInput.getText().toString());
        press(add, R.string.item_ok);
        // A new row gets a DateTime of four-digit year, month and day separated by slashes, then
        // hours, minutes and seconds with colons. It starts unfavorited.
        assertTrue(row("DateTime", "one said two  three").matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("0", row("Favorite", "one said two  three"));
        returnsToMain(add);
    }

    @Test
    public void addRules() {
        Clips.store("2026/01/01 00:00:00", "old", 0);
        MainActivity main = Clips.launchMain().get();
        // The favorites filter is switched on before the add screen opens. That is why "fav" below
        // is stored with Favorite 1.
        shadowOf(main).clickMenuItem(R.id.favorites);
        AddActivity add = open(main.findViewById(R.id.fab), AddActivity.class);
        assertEquals("0 words | 0 characters | 0 characters without spaces", add.countView.getText().toString());
        // No recognizer has been registered yet, so this click only toasts.
        add.findViewById(R.id.fabtalk).performClick();
        assertEquals(VOICE, toast());
        press(add, R.string.item_ok);
        assertEquals(add.getString(R.string.item_entertext), toast());
        // An empty save is refused and the screen stays open.
        assertFalse(add.isFinishing());
        add.messageInput.setText("a");
        // A count of one uses singular words.
        assertEquals("1 word | 1 character | 1 character without spaces", add.countView.getText().toString());
        add.messageInput.setText("");
        recognizer();
        add.findViewById(R.id.fabtalk).performClick();
        // The field was emptied, so the spoken "old" becomes the whole text. It duplicates the
        // stored message, so saving is refused and the table still holds only "old".
        speak(add, "old");
        press(add, R.string.item_ok);
        assertEquals(add.getString(R.string.item_copyalreadyccp), toast());
        assertEquals(asList("old"), Clips.stored());
        add = open(main.findViewById(R.id.fab), AddActivity.class);
        add.messageInput.setText("fav");
        press(add, R.string.item_ok);
        assertEquals("1", row("Favorite", "fav"));
        add = open(main.findViewById(R.id.fab), AddActivity.class);
        // Cancel and, below, the back key both finish the screen and start MainActivity.
        press(add, R.string.item_cancel);
        returnsToMain(add);
        add = open(main.findViewById(R.id.fab), AddActivity.class);
        add.onBackPressed();
        returnsToMain(add);
    }

    /**
     * Opens the editor through the edit button of the list row at that position; 0 is the top row.
     */
    static EditActivity edit(MainActivity main, int row) {
        return open(main.listView.getAdapter().getView(row, null, main.listView).findViewById(R.id.editbutton), EditActivity.class);
    }

    @Test
    public void editWritesRowByTimeAndEmptiesClipboard() {
        Clips.store("2026/01/01 00:00:00", "hello", 1);
        MainActivity main = Clips.launchMain().get();
        EditActivity edit = edit(main, 0);
        assertEquals("hello", edit.messageInput.getText().toString());
        // The editor opens with the caret at the end of the text, so speech is appended: " world"
        // turns "hello" into "hello world".
        assertEquals(5, edit.messageInput.getSelectionStart());
        assertEquals("1 word | 5 characters | 5 characters without spaces", edit.countView.getText().toString());
        recognizer();
        edit.findViewById(R.id.fabtalk).performClick();
        speak(edit, " world");
        press(edit, R.string.item_ok);
        // The row keeps its DateTime and Favorite, and no second row appears, so the edit updates
        // the existing row.
        assertEquals("2026/01/01 00:00:00", row("DateTime", "hello world"));
        assertEquals("1", row("Favorite", "hello world"));
        assertEquals(asList("hello world"), Clips.stored());
        ClipboardManager cm = Clips.app().getSystemService(ClipboardManager.class);
        // After the save, the clipboard's clip has a first item with no text.
        assertNull(cm.getPrimaryClip().getItemAt(0).getText());
        returnsToMain(edit);
    }

    @Test
    public void editRulesAndDelete() {
        Clips.store("2026/01/01 00:00:00", "same", 0);
        Clips.store("2026/01/02 00:00:00", "other", 0);
        Clips.store("2026/01/03 00:00:00", "same", 0);
        MainActivity main = Clips.launchMain().get();
        EditActivity edit = edit(main, 0);
        edit.findViewById(R.id.fabtalk).performClick();
        assertEquals(VOICE, toast());
        // Saving "same" unchanged is refused, because another row already holds that message.
        press(edit, R.string.item_ok);
        assertEquals(edit.getString(R.string.item_copyalreadyccp), toast());
        edit = edit(main, 0);
        edit.messageInput.setText("other");
        press(edit, R.string.item_ok);
        // Changing the text to a message another row already holds is refused the same way.
        assertEquals(edit.getString(R.string.item_copyalreadyccp), toast());
        edit = edit(main, 0);
        edit.messageInput.setText("");
        press(edit, R.string.item_ok);
        assertEquals(edit.getString(R.string.item_entertext), toast());
        // An empty edit is refused and the editor stays open.
        assertFalse(edit.isFinishing());
        edit = edit(main, 0);
        shadowOf(edit).clickMenuItem(R.id.deletesel);
        // The positive button deletes nothing and keeps the editor open.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList("same", "other", "same"), Clips.stored());
        assertFalse(edit.isFinishing());
        shadowOf(edit).clickMenuItem(R.id.deletesel);
        // The confirmation dialog shows the message that would be deleted.
        assertEquals("same", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        // The negative button deletes. Both rows holding "same" are gone, so deletion goes by
        // message text, not by a single row, and the editor then returns to the main screen.
        assertEquals(asList("other"), Clips.stored());
        returnsToMain(edit);
    }

    @Test
    public void talkRecognizesAndSaves() {
        Clips.store("2026/01/01 00:00:00", "old", 0);
        recognizer();
        MainActivity main = Clips.launchMain().get();
        TalkActivity talk = open(main.findViewById(R.id.fabtalk), TalkActivity.class);
        speak(talk, "new words");
        // The first recognized phrase fills the talk screen's field. Save appends it as a new row
        // after "old".
        assertEquals("new words", talk.txt.getText().toString());
        shadowOf(talk).clickMenuItem(R.id.save);
        assertEquals(asList("old", "new words"), Clips.stored());
        returnsToMain(talk);
    }

    @Test
    public void talkRules() {
        Clips.store("2026/01/01 00:00:00", "old", 0);
        // checkActivities(true) makes starting an unresolvable intent fail. With no recognizer
        // registered, the talk screen therefore toasts that speech to text is unsupported.
        shadowOf(Clips.app()).checkActivities(true);
        MainActivity main = Clips.launchMain().get();
        TalkActivity talk = open(main.findViewById(R.id.fabtalk), TalkActivity.class);
        assertEquals("Opps! Your device doesn't support Speech to Text", toast());
        shadowOf(talk).clickMenuItem(R.id.save);
        assertEquals(talk.getString(R.string.item_entertext), toast());
        // An empty save toasts and keeps the talk screen open.
        assertFalse(talk.isFinishing());
        talk.txt.setText("old");
        shadowOf(talk).clickMenuItem(R.id.save);
        assertEquals(talk.getString(R.string.item_copyalreadyccp), toast());
        // A duplicate of "old" is refused and the table is unchanged.
        assertEquals(asList("old"), Clips.stored());
    }

    @Test
    public void helpSiteRateAbout() {
        Clips.store("2026/01/01 00:00:00", "x", 0);
        MainActivity main = Clips.launchMain().get();
        // All three screens share the same options menu checks. Intents left by opening each
        // screen are cleared before its menu is tried.
        for (Activity a : asList(open(main.findViewById(R.id.fab), AddActivity.class),
                open(main.findViewById(R.id.fabtalk), TalkActivity.class), edit(main, 0))) {
            clear();
            menu(a);
        }
    }

    /**
     * Help starts HelpActivity. The site item opens the site string's URL, and the rate item opens
     * a store URL whose id is the app's package name. About shows a dialog that its positive
     * button closes.
     */
    static void menu(Activity a) {
        shadowOf(a).clickMenuItem(R.id.help);
        started(HelpActivity.class);
        shadowOf(a).clickMenuItem(R.id.visit_site);
        assertEquals(a.getString(R.string.item_urlsite), next().getDataString());
        shadowOf(a).clickMenuItem(R.id.rateit);
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), next().getDataString());
        shadowOf(a).clickMenuItem(R.id.item_menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(about.isShowing());
    }
}
