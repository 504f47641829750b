// Stand-in for androidx.core's ViewCompat.setOnApplyWindowInsetsListener, on the platform listener.
package compat;

import android.view.View;

public final class InsetsSupport {
    private InsetsSupport() {}

    public static void setInsetsListener(View view, InsetsCallback callback) {
        ViewSupport.viewMap.put(view, callback);
        view.setOnApplyWindowInsetsListener(callback == null ? null
                : (v, insets) -> callback.onApplyWindowInsets(v, new WindowInsetsWrapper(insets)).holder);
    }
}
