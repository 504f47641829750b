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

	public final MainActivity a;
	public final SeekBar sizeSeekBar;
	public final Spinner typeSpinner;

	public FontSettingsListener(MainActivity a, SeekBar sizeSeekBar, Spinner typeSpinner)
	{
		this.a = a;
		this.sizeSeekBar = sizeSeekBar;
		this.typeSpinner = typeSpinner;
	}

	/**
	 * Raw seek bar progress is stored as the size, and the spinner position as the type index. The
	 * spinner order must therefore match what applyFont expects. Prefs are written before recreate
	 * so the new activity reads the new values.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		a.fontSize = sizeSeekBar.getProgress();
		a.fontType = typeSpinner.getSelectedItemPosition();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		prefs.edit().putInt("FONTSIZE", a.fontSize).putInt("FONTTYPE", a.fontType).putBoolean("izmNastroek", true).apply();
		a.recreate();
	}
}
