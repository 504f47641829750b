/*
 * Turns each row of the clip cursor into a list item with its own action buttons. A view is
 * inflated only when no recycled view is passed in. Its layout follows the activity's icon
 * position and icon style. Font size, typeface and text colour are set at that point, and a
 * ViewHolder is kept in the view tag. Every call then moves the cursor field to the position and
 * lets the parent bindView fill the mapped columns. It then reads _id, DateTime, Message and
 * Favorite and attaches fresh listeners that carry those values.
 */
package app.clipboard;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.zenmeria.clipboardcopypasterpro.MainActivity;
import com.zenmeria.clipboardcopypasterpro.R;

public final class ClipCursorAdapter extends SimpleCursorAdapter {
    public final MainActivity context;
    public final MainActivity activity;
    public final TextToSpeech tts;
    /**
     * Rows are read from this field in getView, not from the parent's own cursor, so whoever swaps
     * the adapter's cursor must set this field too, as FavoriteClickListener does.
     */
    public Cursor cursor;

    public ClipCursorAdapter(MainActivity activity, MainActivity context, Cursor c, String[] from, int[] to) {
        // Flags 0 turns off automatic requery and content observing, so the list changes only when
        // a new cursor is swapped in.
        super(context, R.layout.item, c, from, to, 0);
        this.activity = activity;
        this.cursor = c;
        this.context = context;
        // Built on the application context; TtsInitListener kind 0 casts back to this adapter and
        // sets the default locale once the engine reports success.
        tts = new TextToSpeech(context.getApplicationContext(), new TtsInitListener(this, 0));
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        MainActivity activity = this.activity;
        Typeface[] typefaces = activity.typefaces;
        MainActivity context = this.context;
        ViewHolder holder;
        if (view == null) {
            // Item layout depends on the button position and the icon colour setting
            int layoutId;
            // Example: position 1 with style 2 gives item_hor_up_red. Position 0 with style 0 or
            // any unknown style falls back to item, as does any position other than 0, 1 or 2.
            if (activity.iconsPosition == 0) {
                layoutId = activity.iconsStyle == 1 ? R.layout.itemblue :
                        activity.iconsStyle == 2 ? R.layout.itemred :
                                activity.iconsStyle == 3 ? R.layout.itemgrey : R.layout.item;
            } else if (activity.iconsPosition == 1) {
                layoutId = activity.iconsStyle == 0 ? R.layout.item_hor_up :
                        activity.iconsStyle == 1 ? R.layout.item_hor_up_blue :
                                activity.iconsStyle == 2 ? R.layout.item_hor_up_red :
                                        activity.iconsStyle == 3 ? R.layout.item_hor_up_grey : R.layout.item;
            } else if (activity.iconsPosition == 2) {
                layoutId = activity.iconsStyle == 0 ? R.layout.item_hor_down :
                        activity.iconsStyle == 1 ? R.layout.item_hor_down_blue :
                                activity.iconsStyle == 2 ? R.layout.item_hor_down_red :
                                        activity.iconsStyle == 3 ? R.layout.item_hor_down_grey : R.layout.item;
            } else {
                layoutId = R.layout.item;
            }
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.addButton = view.findViewById(R.id.addcp);
            holder.plusButton = view.findViewById(R.id.pluscp);
            holder.editButton = view.findViewById(R.id.editbutton);
            holder.shareButton = view.findViewById(R.id.sharebutton);
            holder.qrCodeButton = view.findViewById(R.id.qrcodebutton);
            holder.speakButton = view.findViewById(R.id.speakbutton);
            holder.pdfButton = view.findViewById(R.id.pdfbutton);
            holder.translateButton = view.findViewById(R.id.translatebutton);
            holder.recButton = view.findViewById(R.id.recbutton);
            holder.favoritesButton = view.findViewById(R.id.favoritesbtn);
            holder.text1 = view.findViewById(R.id.tvText1);
            holder.text2 = view.findViewById(R.id.tvText2);
            // Text styling happens only here, on inflation, so a recycled row keeps the font and
            // colour it was created with; typefaces must hold an entry at index fontType.
            if (holder.text2 != null) {
                holder.text2.setTextSize(activity.fontSize);
                holder.text2.setTypeface(typefaces[activity.fontType]);
            }
            if (holder.text1 != null) {
                holder.text1.setTextSize(activity.fontSize);
                holder.text1.setTypeface(typefaces[activity.fontType]);
                // Only these four themes set a colour; any other theme keeps the colour from the
                // layout.
                int themeId = activity.theme;
                if (themeId == R.style.AppThemeDark) {
                    holder.text1.setTextColor(Color.WHITE);
                } else if (themeId == R.style.AppTheme) {
                    holder.text1.setTextColor(Color.BLACK);
                } else if (themeId == R.style.AppThemeBlue) {
                    holder.text1.setTextColor(Color.parseColor("#02467C"));
                } else if (themeId == R.style.AppThemePink) {
                    holder.text1.setTextColor(Color.parseColor("#700228"));
                }
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Cursor c = cursor;
        // An out-of-range position returns the view without binding it or replacing its listeners.
        if (!c.moveToPosition(position)) return view;

        bindView(view, context, c);

        // Each lookup throws if the column is missing; Favorite exists once ClipDbHelper has
        // created or migrated the table.
        int idIdx = c.getColumnIndexOrThrow("_id");
        int dtIdx = c.getColumnIndexOrThrow("DateTime");
        int msgIdx = c.getColumnIndexOrThrow("Message");
        int favIdx = c.getColumnIndexOrThrow("Favorite");

        int id = c.getInt(idIdx);
        String dt = c.getString(dtIdx);
        String msg = c.getString(msgIdx);
        int fav = c.getInt(favIdx);

        if (holder.favoritesButton != null) {
            // A Favorite of 1 shows the filled star; any other value shows the empty one.
            holder.favoritesButton.setImageResource(fav == 1 ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }

        // Listeners are rebuilt on every bind so that a recycled row acts on its current message,
        // date and id rather than those of the row it showed before.
        holder.text2.setOnLongClickListener(new ItemLongClickListener(this, msg, 0));
        holder.addButton.setOnClickListener(new ItemActionListener(this, msg, 1));
        holder.plusButton.setOnClickListener(new ItemActionListener(this, msg, 2));
        holder.editButton.setOnClickListener(new ItemMenuListener(this, dt, msg, 1));
        holder.shareButton.setOnClickListener(new ItemActionListener(this, msg, 3));
        holder.qrCodeButton.setOnClickListener(new ItemActionListener(this, msg, 4));
        holder.speakButton.setOnClickListener(new ItemActionListener(this, msg, 5));
        holder.pdfButton.setOnClickListener(new ItemActionListener(this, msg, 6));
        holder.translateButton.setOnClickListener(new ItemActionListener(this, msg, 0));
        holder.recButton.setOnClickListener(new ItemMenuListener(this, dt, msg, 0));
        // Passes the current flag; the click stores the opposite value and reloads the list
        // through the kind 0 branch.
        holder.favoritesButton.setOnClickListener(new FavoriteClickListener(this, fav, id, 0));
        // Kind 0 toggles this row's text between six lines ending in an ellipsis and no line
        // limit.
        holder.text2.setOnClickListener(new MultiClickListener(0, holder));

        return view;
    }
}
