// Stand-in for IconCompat's API 30 helper (R8 name b0.c_2): adaptive bitmap icon from a content URI.
package b0;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class c_2 {
    public static Icon a(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
