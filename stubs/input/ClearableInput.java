// Stand-in for material's clear-text end icon host (MultiClickListener kind 2): the field and refresh it calls.
package input;

import android.widget.EditText;

public abstract class ClearableInput {
    public EditText editText;

    /** Updates the end icon after the text changed. */
    public abstract void refresh();
}
