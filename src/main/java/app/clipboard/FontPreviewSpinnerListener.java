package app.clipboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenmeria.clipboardcopypasterpro.MainActivity;

/** Font type spinner change → update the preview. */
public final class FontPreviewSpinnerListener implements AdapterView.OnItemSelectedListener
{

	public final MainActivity activity;
	public final TextView preview;
	public final SeekBar sizeSeekBar;

	public FontPreviewSpinnerListener(MainActivity activity, TextView preview, SeekBar sizeSeekBar)
	{
		this.activity = activity;
		this.preview = preview;
		this.sizeSeekBar = sizeSeekBar;
	}

	/**
	 * position is the new spinner position, used as the font type. The size is the seek bar's current
	 * progress, so the preview reflects both controls.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		activity.applyFont(preview, sizeSeekBar.getProgress(), position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){}
}
