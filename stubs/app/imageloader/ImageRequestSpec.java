// Stand-in for an image-loading library's request options: the listeners told of the outcome.
package app.imageloader;

import java.util.List;

public final class ImageRequestSpec {
    public List<RequestListener> listeners;
}
