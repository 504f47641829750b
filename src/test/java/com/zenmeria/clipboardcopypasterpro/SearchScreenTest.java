/*
 * Tests the search screen opened from the main menu: newest-first listing, case-insensitive
 * filtering, favorites-only mode, each row button, and deletion followed by a reload. search
 * launches the main screen, optionally switches it to favorites, then builds the SearchActivity it
 * started. The other helpers come from EditScreensTest.
 */
package com.zenmeria.clipboardcopypasterpro;

import static com.zenmeria.clipboardcopypasterpro.EditScreensTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    static SearchActivity search(boolean favorites) {
        MainActivity main = Clips.launchMain().get();
        if (favorites) shadowOf(main).clickMenuItem(R.id.favorites);
        clear();
        shadowOf(main).clickMenuItem(R.id.search);
        return build(SearchActivity.class);
    }

    /**
     * The new cursor is not in place right after setText. This polls every 10 ms, for at most 500
     * rounds (about five seconds), idling the main looper each round until the adapter holds a
     * different cursor.
     */
    static void type(SearchActivity s, String text) throws InterruptedException {
        Cursor before = s.adapter.getCursor();
        s.txtSearch.setText(text);
        for (int i = 0; i < 500 && s.adapter.getCursor() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Inflates a new row from the adapter, clicks the given child, and returns it so the caller
     * can check its state afterwards.
     */
    static View click(SearchActivity s, int row, int button) {
        View v = s.listView.getAdapter().getView(row, null, s.listView).findViewById(button);
        v.performClick();
        return v;
    }

    @Test
    public void listsNewestFirstAndFilters() throws Exception {
        Clips.store("2026/01/01 00:00:00", "abc", 0);
        Clips.store("2026/01/02 00:00:00", "xyz", 1);
        Clips.store("2026/01/03 00:00:00", "Cabin", 0);
        Clips.store("2026/01/04 00:00:00", "ABout", 1);
        SearchActivity s = search(false);
        // Unfiltered rows come newest first.
        assertEquals(asList("ABout", "Cabin", "xyz", "abc"), Clips.shown(s.listView));
        // aB matches ABout, abc and Cabin regardless of case; xyz is dropped.
        type(s, "aB");
        assertEquals(asList("ABout", "abc", "Cabin"), Clips.shown(s.listView));
        // Opened from favorites mode, only favorite rows appear. Filtering narrows them, and an
        // empty query restores the full favorites list.
        s = search(true);
        assertEquals(asList("ABout", "xyz"), Clips.shown(s.listView));
        type(s, "b");
        assertEquals(asList("ABout"), Clips.shown(s.listView));
        type(s, "");
        assertEquals(asList("ABout", "xyz"), Clips.shown(s.listView));
    }

    @Test
    public void rowButtons() {
        Clips.store("2026/01/01 00:00:00", "first", 0);
        // Row 0 is this newer entry, so every button below acts on the email text.
        Clips.store("2026/01/02 00:00:00", "mail a@b.com", 0);
        SearchActivity s = search(false);
        String text = "mail a@b.com";
        clear();
        click(s, 0, R.id.speakbutton);
        assertEquals(text, shadowOf((TextToSpeech) s.adapter.helper).getLastSpokenText());
        click(s, 0, R.id.translatebutton);
        build(TranslateActivity.class);
        click(s, 0, R.id.qrcodebutton);
        // The QR screen receives the row text as messageEdit.
        assertEquals(text, build(QrGenActivity.class).getIntent().getStringExtra("messageEdit"));
        click(s, 0, R.id.editbutton);
        EditActivity edit = build(EditActivity.class);
        assertEquals(text, edit.messageInput.getText().toString());
        assertEquals("2026/01/02 00:00:00", edit.date);
        click(s, 0, R.id.sharebutton);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager cm = Clips.app().getSystemService(ClipboardManager.class);
        click(s, 0, R.id.addcp);
        assertEquals(text, toast());
        // pluscp on row 1 appends its text to the clipboard after a space.
        click(s, 1, R.id.pluscp);
        assertEquals(text + " first", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Each tap flips the row's Favorite column, 0 to 1 and back to 0.
        click(s, 1, R.id.favoritesbtn);
        assertEquals("1", row("Favorite", "first"));
        click(s, 1, R.id.favoritesbtn);
        assertEquals("0", row("Favorite", "first"));
        // Clicking the text expands it to unlimited lines; a second click collapses it to 6.
        TextView t = (TextView) click(s, 0, R.id.tvText2);
        assertEquals(Integer.MAX_VALUE, t.getMaxLines());
        t.performClick();
        assertEquals(6, t.getMaxLines());
        // Long-press finds the address and offers to send mail; the positive button starts a
        // mailto: intent.
        t.performLongClick();
        assertEquals(s.getString(R.string.item_send_email) + ":\na@b.com",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("mailto:a@b.com", next().getDataString());
    }

    @Test
    public void deleteAsksThenRemovesAndReloads() {
        Clips.store("2026/01/01 00:00:00", "dup", 0);
        Clips.store("2026/01/02 00:00:00", "keep", 0);
        Clips.store("2026/01/03 00:00:00", "dup", 0);
        SearchActivity s = search(false);
        // The positive button cancels, so the store is unchanged and the screen stays open.
        click(s, 0, R.id.recbutton);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList("dup", "keep", "dup"), Clips.stored());
        assertFalse(s.isFinishing());
        // Confirming removes both dup rows, every row with the same text, and closes the screen.
        click(s, 0, R.id.recbutton);
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(asList("keep"), Clips.stored());
        assertTrue(s.isFinishing());
        // A newly built search screen reloads the store and lists only keep.
        s = build(SearchActivity.class);
        assertEquals(asList("keep"), Clips.shown(s.listView));
    }

    @Test
    public void menuAndBack() {
        SearchActivity s = search(false);
        menu(s);
        s.onBackPressed();
        returnsToMain(s);
    }
}
