package app.clipboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** Font type spinner change → update the preview. */
public final class FontPreviewSpinnerListener implements AdapterView.OnItemSelectedListener
{

	public final MainActivity a;
	public final TextView preview;
	public final SeekBar sizeSeekBar;

	public FontPreviewSpinnerListener(MainActivity a, TextView preview, SeekBar sizeSeekBar)
	{
		this.a = a;
		this.preview = preview;
		this.sizeSeekBar = sizeSeekBar;
	}

	/**
	 * t is the new spinner position, used as the font type. The size is the seek bar's current
	 * progress, so the preview reflects both controls.
	 */
	@Override
	public void onItemSelected(AdapterView<?> p, View v, int t, long o)
	{
		a.applyFont(preview, sizeSeekBar.getProgress(), t);
	}

	@Override
	public void onNothingSelected(AdapterView<?> r){}
}
