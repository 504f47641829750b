package app.clipboard;

import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** Seek bar change → size label + preview font. */
public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{

	public final MainActivity a;
	public final TextView previewText;
	public final Spinner typeSpinner;
	public final TextView valueLabel;

	public FontSizeSeekListener(MainActivity a, TextView valueLabel, TextView previewText, Spinner typeSpinner)
	{
		this.a = a;
		this.valueLabel = valueLabel;
		this.previewText = previewText;
		this.typeSpinner = typeSpinner;
	}

	/**
	 * Progress is shown as sp with no offset: 14 gives "14 sp". The user flag is ignored, so
	 * programmatic changes update the preview too.
	 */
	@Override
	public void onProgressChanged(SeekBar s, int sz, boolean u)
	{

		valueLabel.setText(sz + " sp");
		a.applyFont(this.previewText, sz, typeSpinner.getSelectedItemPosition());
	}

	@Override
	public void onStartTrackingTouch(SeekBar s){}

	@Override
	public void onStopTrackingTouch(SeekBar s){}
}
