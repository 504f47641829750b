// Stand-in for IconCompat's API 26 helper (R8 name b0.a_2): adaptive bitmap icon.
package b0;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class a_2 {
    public static Icon a(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }
}
