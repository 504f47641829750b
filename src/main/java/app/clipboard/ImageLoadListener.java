package app.clipboard;

import android.net.Uri;
import android.util.Log;

import app.imageloader.RequestListener;

/** Told of each image row's failed load, which it logs. */
public final class ImageLoadListener implements RequestListener {

    @Override
    public void onLoadFailed(Uri uri, Exception e) {
        Log.e("ImageLoadListener", "Image load failed: " + uri, e);
    }
}
