// Stand-in for an image-loading library's request builder: one URI, loaded into an ImageView.
package app.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public final class ImageRequest {
    public final ImageRequestSpec spec = new ImageRequestSpec();
    private final ImageLoader loader;
    private final Uri uri;

    public ImageRequest(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    public void into(ImageView view) {
        Bitmap bitmap;
        try {
            bitmap = loader.decode(view, uri);
        } catch (Exception e) {
            view.setImageDrawable(null);
            if (spec.listeners != null) for (RequestListener l : spec.listeners) l.onLoadFailed(uri, e);
            return;
        }
        view.setImageBitmap(bitmap);
    }
}
