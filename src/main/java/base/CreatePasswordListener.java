/*
 * Checks the two entries of the create-password dialog when its OK button is clicked. An empty
 * field or a mismatch shows a toast and leaves the dialog open. Equal, non-empty entries are
 * stored under the "pass" key of the default shared preferences, and then the dialog is cancelled.
 */
package base;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

/** OK button on the "create password" dialog: both entries must be filled in and equal. */
public final class CreatePasswordListener implements View.OnClickListener
{

	public final MainActivity activity;
	public final EditText passwordField;
	public final EditText repeatField;
	public final AlertDialog dialog;

	public CreatePasswordListener(MainActivity activity, EditText passwordField, EditText repeatField, AlertDialog dialog)
	{
		this.activity = activity;
		this.passwordField = passwordField;
		this.repeatField = repeatField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String pass = passwordField.getText().toString();
		String repeat = repeatField.getText().toString();
		Context context = activity.getApplicationContext();
		// The dialog closes only on success; an empty or mismatched entry keeps it open.
		if (pass.length() == 0 || repeat.length() == 0)
		{
			Toast.makeText(context, R.string.item_enterpass, Toast.LENGTH_SHORT).show();
		}
		else if (!pass.equals(repeat))
		{
			Toast.makeText(context, R.string.item_passincorect, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The entry is stored exactly as typed and replaces any earlier "pass" value. apply
			// writes to disk in the background, but later reads in this process already see the
			// new value.
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pass", pass).apply();
			// cancel rather than dismiss, so a cancel listener on the dialog, if set, also runs
			// before it closes.
			dialog.cancel();
			Toast.makeText(context, R.string.item_passcreated, Toast.LENGTH_SHORT).show();
		}
	}
}
