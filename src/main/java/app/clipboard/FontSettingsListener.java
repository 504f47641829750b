/*
 * Saves the font size and type chosen in a settings dialog, then restarts the activity. A click
 * copies the seek bar progress and the spinner position into the activity's fields, writes both to
 * the default shared preferences together with a flag set to true, and then calls recreate.
 */
package app.clipboard;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** OK button: persist selected font size + type and recreate activity. */
public final class FontSettingsListener implements DialogInterface.OnClickListener
{

	public final MainActivity activity;
	public final SeekBar sizeSeekBar;
	public final Spinner typeSpinner;

	public FontSettingsListener(MainActivity activity, SeekBar sizeSeekBar, Spinner typeSpinner)
	{
		this.activity = activity;
		this.sizeSeekBar = sizeSeekBar;
		this.typeSpinner = typeSpinner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The activity fields are set first, so the stored values and the values the activity
		// holds are the same.
		activity.fontSize = sizeSeekBar.getProgress();
		activity.fontType = typeSpinner.getSelectedItemPosition();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		prefs.edit().putInt("FONTSIZE", activity.fontSize).putInt("FONTTYPE", activity.fontType).putBoolean("izmNastroek", true).apply();
		activity.recreate();
	}
}
