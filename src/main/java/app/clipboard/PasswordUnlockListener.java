package app.clipboard;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

/** Unlock button on the password dialog. */
public final class PasswordUnlockListener implements View.OnClickListener
{

	public final MainActivity activity;
	public final EditText passwordField;

	public PasswordUnlockListener(MainActivity activity, EditText passwordField)
	{
		this.activity = activity;
		this.passwordField = passwordField;
	}

	/**
	 * Unlock needs activity non-empty stored password equal to the entry. With no stored password, every
	 * attempt shows the incorrect message.
	 */
	@Override
	public void onClick(View v)
	{
		String edtPass = passwordField.getText().toString();
		if (edtPass.length() == 0)
		{
			Toast.makeText(activity.getApplicationContext(), R.string.item_enterpass, Toast.LENGTH_SHORT).show();
		}
		else if (edtPass.length() > 0)
		{
			String pass = PreferenceManager.getDefaultSharedPreferences(activity).getString("pass", "");
			if (pass.length() > 0 && pass.equals(edtPass))
			{
				// Both flags are set before the dialog is cancelled.
				activity.ignoreFocus = true;
				activity.passwordChecked = true;
				activity.passwordDialog.cancel();
			}
			else
			{
				Toast.makeText(activity.getApplicationContext(), R.string.item_passincorect, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
