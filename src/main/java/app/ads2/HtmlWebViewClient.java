package app.ads2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the view instead of opening another app.
 */
public class HtmlWebViewClient extends WebViewClient {

    // Loads the requested content as HTML data into the same view
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The url string itself is loaded as HTML data, not fetched as a page.
        view.loadData(url, "text/html", null);
        return true;
    }
}
