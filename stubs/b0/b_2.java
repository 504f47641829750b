// Stand-in for IconCompat's API 28 helper (R8 name b0.b_2): the resource package of a platform Icon.
package b0;

import android.graphics.drawable.Icon;

public final class b_2 {
    public static String f(Object icon) {
        return ((Icon) icon).getResPackage();
    }
}
