package app.clipboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Views of one ClipCursorAdapter (main list) row, found once and kept in the row's tag. */
public final class ViewHolder {
    public View addButton;
    public View plusButton;
    public View editButton;
    public View shareButton;
    public View qrCodeButton;
    public View speakButton;
    public View pdfButton;
    public View translateButton;
    public View recButton;
    public ImageView favoritesButton;
    public TextView text1;
    public TextView text2;
}
