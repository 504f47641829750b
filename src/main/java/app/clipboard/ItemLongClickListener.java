/*
 * Offers a suggested action for a long-pressed entry, in either the main list or the search
 * results depending on mode. SmartActionParser turns the entry text into a SmartAction. If it
 * returns one, the view animates and a confirmation dialog shows the action's label and value,
 * with RunnableClickListener on the confirm button and DismissDialogListener on cancel.
 */
package app.clipboard;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SimpleCursorAdapter;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * Must be a ClipCursorAdapter when mode is 0, and otherwise a ClipListAdapter whose data is a
     * SearchActivity; a mismatch makes the casts below throw ClassCastException.
     */
    public final SimpleCursorAdapter adapter;
    public final String itemText;
    public final int mode;

    public ItemLongClickListener(SimpleCursorAdapter adapter, String itemText, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.itemText = itemText;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Stays false when no suggestion is found, so the long press is not consumed and the
        // view's normal long-click handling can continue.
        boolean consumed = false;
        switch (mode) {
            default: { // SearchActivity
                SearchActivity searchActivity = (SearchActivity) ((ClipListAdapter) adapter).data;
                SmartAction searchSelectedItem = SmartActionParser.createSuggestion(searchActivity, itemText);
                if (searchSelectedItem != null) {
                    v.startAnimation(AnimationUtils.loadAnimation(searchActivity, R.anim.fade_in));
                    AlertDialog.Builder builder = new AlertDialog.Builder(searchActivity);

                    builder.setTitle(R.string.item_title_deistvie)
                            .setMessage(searchSelectedItem.label + ":\n" + searchSelectedItem.value)
                            .setPositiveButton(R.string.item_yes, new RunnableClickListener(searchSelectedItem, 1))
                            .setNegativeButton(R.string.item_cancel, new DismissDialogListener(3))
                            .show();
                    consumed = true;
                }
                break;
            }
            case 0: { // MainActivity
                MainActivity mainActivity = ((ClipCursorAdapter) adapter).context;
                SmartAction selectedItem = SmartActionParser.createSuggestion(mainActivity, itemText);
                if (selectedItem != null) {
                    v.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.fade_in));
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);

                    builder.setTitle(R.string.item_title_deistvie)
                            .setMessage(selectedItem.label + ":\n" + selectedItem.value)
                            .setPositiveButton(R.string.item_yes, new RunnableClickListener(selectedItem,0))
                            .setNegativeButton(R.string.item_cancel, new DismissDialogListener(1))
                            .show();
                    consumed = true;
                }
            }
        }
        return consumed;
    }
}
