// Stand-in for an image-loading library's request listener: told of each load's outcome.
package app.imageloader;

import android.net.Uri;

public interface RequestListener {
    void onLoadFailed(Uri uri, Exception e);
}
