package app.clipboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one ClipListAdapter (search list) row, found once and kept in the row's tag. */
public final class SearchViewHolder {
    public View addButton;
    public View plusButton;
    public View editButton;
    public View shareButton;
    public View qrButton;
    public View speakButton;
    public View pdfButton;
    public View translateButton;
    public View recButton;
    public ImageView favoriteButton;
    public TextView text1;
    public TextView text2;
}
