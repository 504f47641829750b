/*
 * Checks that the main list reads the saved sort order when it starts. With sort set to 1, three
 * rows stored out of date order must be listed newest first.
 */
package com.zenmeria.clipboardcopypasterpro;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startListsStoredRowsInSavedSortOrder() {
        Clips.store("2026/12/01 09:00:00", "first", 0);
        Clips.store("2026/12/03 09:00:00", "third", 0);
        Clips.store("2026/12/02 09:00:00", "second", 0);
        // The preference is written before launch so it is already in place when the screen first
        // fills its list.
        PreferenceManager.getDefaultSharedPreferences(Clips.app()).edit().putInt("sort", 1).commit();
        MainActivity activity = Clips.launchMain().get();
        assertEquals(Arrays.asList("third", "second", "first"), Clips.shown(activity.listView));
    }
}
