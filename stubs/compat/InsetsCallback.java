// Stand-in for androidx.core's OnApplyWindowInsetsListener (ViewCompat's insets listener).
package compat;

import android.view.View;

public interface InsetsCallback {
    WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets);
}
