/*
 * Keeps a size label and a preview text in step with a font-size seek bar. On every progress
 * change, whether from the user or from code, it writes the value with an sp suffix to the label.
 * It then reapplies the font to the preview with the spinner's current type, so both controls
 * shape the preview.
 */
package app.clipboard;

import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** Seek bar change → size label + preview font. */
public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{

	public final MainActivity activity;
	public final TextView previewText;
	public final Spinner typeSpinner;
	public final TextView valueLabel;

	public FontSizeSeekListener(MainActivity activity, TextView valueLabel, TextView previewText, Spinner typeSpinner)
	{
		this.activity = activity;
		this.valueLabel = valueLabel;
		this.previewText = previewText;
		this.typeSpinner = typeSpinner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{

		// A progress of 14 shows as "14 sp".
		valueLabel.setText(progress + " sp");
		activity.applyFont(this.previewText, progress, typeSpinner.getSelectedItemPosition());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar){}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar){}
}
