package app.clipboard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import app.imageloader.RequestListener;

/** Told of each image row's load; a failed load is logged, a loaded image needs nothing more. */
public final class ImageLoadListener implements RequestListener {

    @Override
    public void onLoadFailed(Uri uri, Exception e) {
        Log.e("ImageLoadListener", "Image load failed: " + uri, e);
    }

    @Override
    public void onResourceReady(Uri uri, Bitmap bitmap) {
        // The request has already put the bitmap into the row's ImageView.
    }
}
