/*
 * One click listener shared by several screens, with kind choosing both the target's type and the
 * action. Kinds 0 and 1 expand or collapse a row's text in the main or search list, and kind 2
 * empties a clearable input. Kind 3 hands the click to a ToggleHost, and other kinds switch a
 * password field between hidden and shown. The target must be of the type its kind casts to, or
 * the click throws ClassCastException.
 */
package app.clipboard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import input.ClearableInput;
import input.PasswordToggleHost;
import input.ToggleHost;

public final class MultiClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                ViewHolder holder = (ViewHolder) target;
                // Six lines is the collapsed state; any other limit, including one set by the
                // layout, counts as expanded, so the first click on such a row collapses it.
                if (holder.text2.getMaxLines() == 6) {
                    holder.text2.setMaxLines(Integer.MAX_VALUE);
                    holder.text2.setEllipsize(null);
                } else {
                    holder.text2.setMaxLines(6);
                    holder.text2.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case 1:
                SearchViewHolder holder2 = (SearchViewHolder) target;
                if (holder2.text2.getMaxLines() == 6) {
                    holder2.text2.setMaxLines(Integer.MAX_VALUE);
                    holder2.text2.setEllipsize(null);
                } else {
                    holder2.text2.setMaxLines(6);
                    holder2.text2.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case 2:
                ClearableInput holder3 = (ClearableInput) target;
                EditText editText = holder3.editText;
                if (editText != null) {
                    Editable input = editText.getText();
                    // Focus returns to the text field when the clicked view held it.
                    if (v.hasFocus()) holder3.editText.requestFocus();
                    if (input != null) input.clear();
                    holder3.refresh();
                }
                break;
            case 3:
                ((ToggleHost) target).toggle();
                break;
            default:
                PasswordToggleHost pw = (PasswordToggleHost) target;
                if (pw.editText != null) {
                    // The caret position is taken before switching the transformation and put back
                    // afterwards when it is not negative.
                    int selection = pw.editText.getSelectionEnd();
                    boolean isPwd = pw.editText != null
                            && pw.editText.getTransformationMethod() instanceof PasswordTransformationMethod;
                    if (isPwd) pw.editText.setTransformationMethod(null);
                    else pw.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    if (selection >= 0) pw.editText.setSelection(selection);
                    pw.refresh();
                }
        }
    }
}
