// Stand-in for androidx.core's WindowInsetsCompat: holds the platform WindowInsets.
package compat;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final WindowInsets holder;

    public WindowInsetsWrapper(WindowInsets holder) {
        this.holder = holder;
    }
}
