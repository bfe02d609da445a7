package app.ads2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps navigation inside the view instead of opening another app.
 */
public class HtmlWebViewClient extends WebViewClient {

    // Loads the requested page into the same view
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
