/*
 * Plain holder for one label and six image views of a list row. It has no behavior of its own.
 */
package app.clipboard;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViews
{
	public ImageView icon;
	public TextView label;
	public ImageView thumbnail;
	public ImageView avatar;
	public ImageView preview;
	public ImageView overlay;
	public ImageView badge;
}
