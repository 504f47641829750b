package app.clipboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

/** OK button on "Enter password to remove" dialog. */
public final class PasswordRemoveListener implements View.OnClickListener
{

	public final MainActivity activity;
	public final EditText passwordField;
	public final AlertDialog dialog;

	public PasswordRemoveListener(MainActivity activity, EditText passwordField, AlertDialog dialog)
	{
		this.activity = activity;
		this.passwordField = passwordField;
		this.dialog = dialog;
	}

	/**
	 * Removal needs activity non-empty entry equal to the stored "pass"; on success the stored value is
	 * reset to an empty string.
	 */
	@Override
	public void onClick(View v)
	{
		String mPass = passwordField.getText().toString();
		Context context = this.activity;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String passStr = settings.getString("pass", "");

		// The length check comes first, so an empty stored password can never be matched and
		// removed.
		if (mPass.length() > 0 && mPass.equals(passStr))
		{
			// The dialog closes only on success; an empty or wrong entry keeps it open with activity
			// toast.
			this.dialog.cancel();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("pass", "");
			editor.apply();
			Toast.makeText(context.getApplicationContext(), R.string.item_passremoved, Toast.LENGTH_SHORT).show();
		}
		else if (mPass.length() == 0)
		{
			Toast.makeText(context.getApplicationContext(), R.string.item_enterpass, Toast.LENGTH_SHORT).show();
		}
		else if (!mPass.equals(passStr))
		{
			// This is reached only for activity non-empty entry that does not match.
			Toast.makeText(context.getApplicationContext(), R.string.item_passincorect, Toast.LENGTH_SHORT).show();
		}
	}
}
