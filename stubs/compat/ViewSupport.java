// Stand-in for androidx.core's ViewCompat view map: InsetsSupport records each view's insets callback here.
package compat;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<android.view.View, InsetsCallback> viewMap = new WeakHashMap<>();

    private ViewSupport() {}
}
