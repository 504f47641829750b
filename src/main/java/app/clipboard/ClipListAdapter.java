/*
 * Backs two list screens with one cursor adapter, and the mode set by whichever constructor ran
 * decides how each row is built. In image mode each row is inflated from itemimg and labelled with
 * the cursor's column 1. The matching PNG in the app's external Pictures directory is loaded
 * through a FileProvider URI, and six buttons are wired to ImageActionClickListener. In search
 * mode the row layout comes from the activity's icon settings, fonts are applied when a row is
 * inflated, and each button gets a listener carrying the row's message, date, id or favorite flag.
 * The untyped data and helper fields hold different objects per mode, so every reader must cast
 * them according to mode.
 */
package app.clipboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import androidx.core.content.FileProvider;

import com.zenmeria.clipboardcopypasterpro.ImageActivity;
import com.zenmeria.clipboardcopypasterpro.R;
import com.zenmeria.clipboardcopypasterpro.SearchActivity;

import base.ActivityContext;
import app.imageloader.ImageLoader;
import app.imageloader.ImageRequest;
import app.imageloader.ImageRequestSpec;

import java.io.File;
import java.util.ArrayList;

public final class ClipListAdapter extends SimpleCursorAdapter {

    // mode 0 = ImageActivity adapter, mode 1 = SearchActivity adapter
    public final int mode;

    // owning activity
    public final ActivityContext activity;

    // mode-specific fields: image mode holds the cursor and the ImageActivity,
    // search mode holds the SearchActivity and the TextToSpeech engine
    public final Object data;
    public final Object helper;

    // Image mode constructor (mode 0)
    public ClipListAdapter(ImageActivity activity, ImageActivity ctx, Cursor c, String[] from, int[] to) {
        // Unlike the search constructor, this uses the five-argument super constructor. The cursor
        // is also kept in data because getView and ImageActionClickListener move it to a row
        // position themselves.
        super(ctx, R.layout.item, c, from, to);
        this.mode = 0;
        this.activity = activity;
        this.data = c;
        this.helper = ctx;
    }

    // Search mode constructor (mode 1)
    public ClipListAdapter(SearchActivity activity, SearchActivity ctx, Cursor c, String[] from, int[] to) {
        // Flags 0 asks SimpleCursorAdapter for neither auto-requery nor a content observer.
        super(ctx, R.layout.item, c, from, to, 0);
        this.mode = 1;
        this.activity = activity;
        this.data = ctx;
        // The engine is built on the application context, and its initialization is reported
        // asynchronously to TtsInitListener.
        TextToSpeech tts = new TextToSpeech(ctx.getApplicationContext(), new TtsInitListener(this, 1));
        this.helper = tts;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Mode 0 builds image rows. Any other value, which can only be 1 from the search
        // constructor, builds search rows.
        switch (mode) {
            case 0: {
                ClipListAdapter adp = this;
                Cursor imageCursor = (Cursor) adp.data;
                final ImageActivity imageActivity = (ImageActivity) adp.helper;
                ItemViews views;

                // Views are looked up once per inflated row and cached in its tag, so a recycled
                // convertView reuses its ItemViews without new findViewById calls.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) imageActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.itemimg, parent, false);
                    views = new ItemViews();
                    views.label = convertView.findViewById(R.id.imgtextzag);
                    views.icon = convertView.findViewById(R.id.imageview);
                    views.thumbnail = convertView.findViewById(R.id.addcp);
                    views.preview = convertView.findViewById(R.id.opendir);
                    views.overlay = convertView.findViewById(R.id.sharebutton);
                    views.badge = convertView.findViewById(R.id.pdfbutton);
                    views.avatar = convertView.findViewById(R.id.recbutton);
                    convertView.setTag(views);
                } else {
                    views = (ItemViews) convertView.getTag();
                }

                // The shared cursor is moved for every row. Column 1 is both the label and the
                // PNG's base name, so a value x maps to x.png under Pictures.
                imageCursor.moveToPosition(position);
                String fileName = imageCursor.getString(1);
                views.label.setText(fileName);

                File imageFile = new File(imageActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".png");
                String authority = imageActivity.getPackageName() + ".fileprovider";
                // getUriForFile throws IllegalArgumentException unless a provider with the
                // authority packageName + ".fileprovider" covers this directory.
                Uri photoURI = FileProvider.getUriForFile(imageActivity, authority, imageFile);

                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageRequest request = new ImageRequest(imageLoader, photoURI);
                ImageLoadListener loadingListener = new ImageLoadListener();
                ImageRequestSpec options = request.spec;
                // The listener list is created lazily with capacity 2, and appending keeps any
                // listeners the spec already holds.
                if (options.listeners == null) options.listeners = new ArrayList<>(2);
                options.listeners.add(loadingListener);

                // Click listeners are reattached on every bind because the position they capture
                // changes when a row is recycled.
                request.into(views.icon);
                // Action codes 0 to 5 select the ImageActionClickListener branch: full-screen
                // view, copy URI, external viewer, share, folder picker and delete dialog.
                views.icon.setOnClickListener(new ImageActionClickListener(this, views, position, 0));
                views.thumbnail.setOnClickListener(new ImageActionClickListener(this, views, position, 1));
                views.preview.setOnClickListener(new ImageActionClickListener(this, views, position, 2));
                views.overlay.setOnClickListener(new ImageActionClickListener(this, views, position, 3));
                views.badge.setOnClickListener(new ImageActionClickListener(this, views, position, 4));
                views.avatar.setOnClickListener(new ImageActionClickListener(this, views, position, 5));
                return convertView;
            }
            default: {
                ClipListAdapter adp = this;
                // In search mode, data holds the SearchActivity used as the inflation context,
                // while activity supplies the display settings.
                Context context = (SearchActivity) adp.data;
                SearchActivity activity = (SearchActivity) adp.activity;
                Typeface[] typefaces = activity.typefaces;
                final SearchViewHolder holder;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);

                    // iconsPosition 0, 1 or 2 picks the default, horizontal-up or horizontal-down
                    // family, and icons picks the colour variant. For example, iconsPosition 1
                    // with icons 2 gives item_hor_up_red. Unmatched pairs, including iconsPosition
                    // 0 with icons 0, fall back to R.layout.item.
                    int iconsPosition = activity.iconsPosition;
                    int layoutResId;
                    if (iconsPosition == 0) {
                        int icons = activity.icons;
                        if (icons == 1) layoutResId = R.layout.itemblue;
                        else if (icons == 2) layoutResId = R.layout.itemred;
                        else if (icons == 3) layoutResId = R.layout.itemgrey;
                        else layoutResId = R.layout.item;
                    } else if (iconsPosition == 1) {
                        int icons = activity.icons;
                        if (icons == 0) layoutResId = R.layout.item_hor_up;
                        else if (icons == 1) layoutResId = R.layout.item_hor_up_blue;
                        else if (icons == 2) layoutResId = R.layout.item_hor_up_red;
                        else if (icons == 3) layoutResId = R.layout.item_hor_up_grey;
                        else layoutResId = R.layout.item;
                    } else if (iconsPosition == 2) {
                        int icons = activity.icons;
                        if (icons == 0) layoutResId = R.layout.item_hor_down;
                        else if (icons == 1) layoutResId = R.layout.item_hor_down_blue;
                        else if (icons == 2) layoutResId = R.layout.item_hor_down_red;
                        else if (icons == 3) layoutResId = R.layout.item_hor_down_grey;
                        else layoutResId = R.layout.item;
                    } else {
                        layoutResId = R.layout.item;
                    }

                    // Settings are read only when a new row is inflated, so a recycled row keeps
                    // the layout and font it was created with.
                    convertView = inflater.inflate(layoutResId, parent, false);

                    holder = new SearchViewHolder();
                    holder.addButton = convertView.findViewById(R.id.addcp);
                    holder.plusButton = convertView.findViewById(R.id.pluscp);
                    holder.editButton = convertView.findViewById(R.id.editbutton);
                    holder.shareButton = convertView.findViewById(R.id.sharebutton);
                    holder.qrButton = convertView.findViewById(R.id.qrcodebutton);
                    holder.speakButton = convertView.findViewById(R.id.speakbutton);
                    holder.pdfButton = convertView.findViewById(R.id.pdfbutton);
                    holder.translateButton = convertView.findViewById(R.id.translatebutton);
                    holder.recButton = convertView.findViewById(R.id.recbutton);
                    holder.favoriteButton = convertView.findViewById(R.id.favoritesbtn);
                    holder.text1 = convertView.findViewById(R.id.tvText1);
                    holder.text2 = convertView.findViewById(R.id.tvText2);

                    // fontType indexes typefaces directly and must be within its bounds. Both text
                    // views are null-checked because findViewById returns null when the chosen
                    // layout lacks the id.
                    if (holder.text1 != null) {
                        holder.text1.setTextSize(activity.fontSize);
                        holder.text1.setTypeface(typefaces[activity.fontType]);
                    }
                    if (holder.text2 != null) {
                        holder.text2.setTextSize(activity.fontSize);
                        holder.text2.setTypeface(typefaces[activity.fontType]);
                    }
                    convertView.setTag(holder);
                } else {
                    holder = (SearchViewHolder) convertView.getTag();
                }

                // getItem moves the adapter's cursor to position and returns it. A null or closed
                // cursor skips binding and all listener setup, so the row keeps whatever it showed
                // before.
                final Cursor cursor = (Cursor) ClipListAdapter.this.getItem(position);
                if (cursor != null && !cursor.isClosed()) {
                    // bindView fills the from/to column mappings before the explicit reads below.
                    this.bindView(convertView, context, cursor);
                    // getColumnIndexOrThrow throws IllegalArgumentException if the result set
                    // lacks any of these four columns.
                    final int colIdPos = cursor.getColumnIndexOrThrow("_id");
                    final int colDatePos = cursor.getColumnIndexOrThrow("DateTime");
                    final int colMsgPos = cursor.getColumnIndexOrThrow("Message");
                    final int colFavPos = cursor.getColumnIndexOrThrow("Favorite");
                    final int id = cursor.getInt(colIdPos);
                    final String date = cursor.getString(colDatePos);
                    final String message = cursor.getString(colMsgPos);
                    final int fav = cursor.getInt(colFavPos);

                    // A Favorite value of 1 shows the filled star, and any other value shows the
                    // empty star.
                    if (holder.favoriteButton != null) {
                        holder.favoriteButton.setImageResource(
                                fav == 1 ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
                    }

                    if (holder.text2 != null) {
                        holder.text2.setOnLongClickListener(new ItemLongClickListener(this, message, 1));
                        holder.text2.setOnClickListener(new MultiClickListener(1, holder));
                    }

                    // These buttons are dereferenced without checks, so every selectable layout
                    // needs their ids. The codes map to SearchItemClickListener branches: 3 copy,
                    // 4 append to clipboard, 5 share, 6 QR through its default branch, 0 speak, 1
                    // folder picker and 2 translate.
                    holder.addButton.setOnClickListener(new SearchItemClickListener(this, message, 3));
                    holder.plusButton.setOnClickListener(new SearchItemClickListener(this, message, 4));
                    holder.shareButton.setOnClickListener(new SearchItemClickListener(this, message, 5));
                    // The edit and rec buttons go to RowClickListener with both the row's date and
                    // its message.
                    holder.editButton.setOnClickListener(new RowClickListener(this, date, message, 1));
                    holder.qrButton.setOnClickListener(new SearchItemClickListener(this, message, 6));
                    holder.speakButton.setOnClickListener(new SearchItemClickListener(this, message, 0));
                    holder.pdfButton.setOnClickListener(new SearchItemClickListener(this, message, 1));
                    holder.translateButton.setOnClickListener(new SearchItemClickListener(this, message, 2));
                    holder.recButton.setOnClickListener(new RowClickListener(this, date, message, 0));

                    // The current favorite flag and row id are captured at bind time.
                    holder.favoriteButton.setOnClickListener(new FavoriteClickListener(this, fav, id, 1));
                }

                return convertView;
            }
        }
    }
}
