// Stand-in for IconCompat's API 30 helper: adaptive bitmap icon from a content URI.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Icon;
import android.net.Uri;

public final class IconCompatApi30 {
    public static Icon createWithAdaptiveBitmapContentUri(Uri uri) {
        return Icon.createWithAdaptiveBitmapContentUri(uri);
    }
}
