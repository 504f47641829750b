package app.clipboard;

import android.content.DialogInterface;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** Dialog button that scrolls the main list to the given position. */
public final class PositionDialogListener implements DialogInterface.OnClickListener
{

	public final MainActivity activity;
	public final int position;

	public PositionDialogListener(MainActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	/**
	 * The position is fixed when the dialog is built, so later list changes can make it point at activity
	 * different row. The dialog is dismissed after scrolling.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.listView.setSelection(position);
		dialog.dismiss();
	}
}
