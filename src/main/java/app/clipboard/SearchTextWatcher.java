/*
 * Text watcher shared by three screens, with kind choosing the host. Kinds 0 and 1 pass the whole
 * current text of the AddActivity or EditActivity field to updateStats on every change. Any other
 * kind feeds the finished text to the SearchActivity adapter's filter. Nothing happens before a
 * change, and the host must match the type its kind casts to.
 */
package app.clipboard;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenmeria.clipboardcopypasterpro.AddActivity;
import com.zenmeria.clipboardcopypasterpro.EditActivity;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

import base.ActivityContext;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final ActivityContext host;

    public SearchTextWatcher(ActivityContext host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    private void resetEditable(Editable editable) {
    }

    private void syncEditable(Editable editable) {
    }

    private void onTextInserted(int start, int before, int count, CharSequence sequence) {
    }

    private void onTextDeleted(int start, int before, int count, CharSequence sequence) {
    }

    private void onTextReplaced(int start, int before, int count, CharSequence sequence) {
    }

    private void onTextCompleted(int start, int before, int count, CharSequence sequence) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                SearchActivity search = (SearchActivity) host;
                // Android's Filter does the filtering off the main thread and publishes results
                // back on it, so the list updates shortly after typing.
                search.adapter.getFilter().filter(editable.toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (kind) {
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Kinds other than 0 and 1 do nothing here.
        switch (kind) {
            case 0:
                AddActivity add = (AddActivity) host;
                add.updateStats(sequence.toString());
                break;
            case 1:
                EditActivity edit = (EditActivity) host;
                edit.updateStats(sequence.toString());
                break;
        }
    }
}
