package app.clipboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenmeria.clipboardcopypasterpro.EditActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

/**
 * Row-click handler for search results.
 * Mode 0: show delete dialog. Other modes: open EditActivity with the item.
 */
public final class RowClickListener implements View.OnClickListener
{
	public final int mode;
	public final ClipListAdapter holder;
	public final String date;
	public final String message;

	/**
	 * A mode of 0 shows the delete dialog and any other value opens the editor. The date and
	 * message are captured when the listener is built and passed on unchanged.
	 */
	public RowClickListener(ClipListAdapter holder, String date, String message, int mode)
	{
		this.mode = mode;
		this.holder = holder;
		this.date = date;
		this.message = message;
	}

	@Override
	public void onClick(View view)
	{
		switch (mode)
		{
			case 0: { // ask to delete the item
				// Both holder.data and holder.activity are cast to SearchActivity, so this
				// listener only works when the adapter is bound to that activity. Any other type
				// throws ClassCastException.
				Context activityLoader = (SearchActivity) holder.data;
				final SearchActivity searchActivity = (SearchActivity) holder.activity;
				Animation buttonClick = AnimationUtils.loadAnimation(activityLoader, R.anim.fade_in);
				view.startAnimation(buttonClick);
				searchActivity.content = message;
				searchActivity.label = date + "\n" + searchActivity.content;

				if (searchActivity.listView != null)
					searchActivity.listView.onSaveInstanceState();

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(searchActivity);
				// The dialog body is searchActivity.label, which is set just above to the date, a
				// newline, then the message. The dialog is not cancelable, so only the two buttons
				// close it.
				// "OK" sits on the negative button with mode 0, and the cancel text sits on the
				// positive button with mode 1. Keep each mode paired with its label.
				alt_bld.setTitle(R.string.item_deletesel).setMessage(searchActivity.label)
					.setIcon(R.mipmap.ic_launcher)
					.setCancelable(false)
					.setNegativeButton("OK", new SearchDeleteListener(searchActivity, 0))
					.setPositiveButton(R.string.item_cancel, new SearchDeleteListener(searchActivity, 1));
				AlertDialog alertD = alt_bld.create();
				alertD.show();
			}
				break;
			default: { // open EditActivity with the item
				Context activityLoader = (SearchActivity) holder.data;
				Animation buttonClick = AnimationUtils.loadAnimation(activityLoader, R.anim.fade_in);
				view.startAnimation(buttonClick);
				if (((SearchActivity) holder.activity).listView != null)
					((SearchActivity) holder.activity).listView.onSaveInstanceState();
				Intent goEdit = new Intent(activityLoader, EditActivity.class);
				// NEW_TASK lets startActivity run from a non-activity context. SINGLE_TOP reuses
				// an EditActivity that is already on top.
				goEdit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// These extra keys are the contract with EditActivity. Renaming one side alone
				// loses the value.
				goEdit.putExtra("dateEdit", date);
				goEdit.putExtra("messageEdit", message);
				activityLoader.startActivity(goEdit);
			}
				break;
		}
	}
}
