// Stand-in for material's password toggle end icon host (MultiClickListener's last kind): the field and refresh it calls.
package input;

import android.widget.EditText;

public abstract class PasswordToggleHost {
    public EditText editText;

    /** Updates the toggle icon after the transformation changed. */
    public abstract void refresh();
}
