/*
 * Applies the answer from a search-screen delete dialog. Type 0 removes every row of tableCCPPro
 * whose Message equals the activity's content, duplicates included, and then restarts
 * SearchActivity to show the new data. Any other type cancels the dialog. Both paths clear content
 * and reset the list selector.
 */
package app.clipboard;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

public final class SearchDeleteListener implements DialogInterface.OnClickListener {
    public final int type;
    public final SearchActivity activity;

    public SearchDeleteListener(SearchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SearchActivity act = activity;
        switch (type) {
            case 0:
                // deleting item from database
                act.database.delete("tableCCPPro", "Message=?", new String[]{act.content});
                act.content = null;
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));

                // refresh the activity (finish the current and start a new one)
                act.finish();
                Intent refreshIntent = new Intent(act, SearchActivity.class);
                refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                act.startActivity(refreshIntent);
                break;

            default:
                int defaultInt = SearchActivity.NONE;
                dialog.cancel();
                act.content = null;
                act.listView.setSelector(act.getResources().getDrawable(R.drawable.listview_transparent));
                break;
        }
    }
}
