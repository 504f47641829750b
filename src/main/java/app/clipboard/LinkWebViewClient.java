/*
 * Keeps navigation inside the same WebView: each requested URL is loaded there and reported as
 * handled.
 */
package app.clipboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
