/*
 * Closes the dialog that owns the pressed button. The mode is stored but every branch, including
 * the default taken for any value other than 0 to 3, makes the same dismiss call, so the mode does
 * not change the result.
 */
package app.clipboard;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener
{
	public final int mode;

	public DismissDialogListener(int mode)
	{
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (mode)
		{
			case 0: { // MainActivity
				dialog.dismiss();
			}
				break;
			case 1: {
				dialog.dismiss();
			}
				break;
			case 2: { // SearchActivity
				dialog.dismiss();
			}
				break;
			case 3: {
				dialog.dismiss();
			}
				break;
			default: { // TalkActivity
				dialog.dismiss();
			}
				break;
		}
	}
}
