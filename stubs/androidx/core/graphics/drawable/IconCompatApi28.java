// Stand-in for IconCompat's API 28 helper: the resource package of a platform Icon.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;

public final class IconCompatApi28 {
    public static String getResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }
}
