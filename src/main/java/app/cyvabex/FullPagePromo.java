/*
 * Shows an in-house promo full screen: show() keeps the caller's listener in a static field and
 * starts this activity with the url, onCreate wires the close and open buttons and requests the ad
 * from that url, and onResponse loads the ad's html into the WebView, keeps its click link and
 * reports the ad opened; back reports it closed.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.batterysaver.R;

import app.ads.BackendRequest;
import app.ads.SerializableAdListener;
import app.prefs.InhouseAd;
import app.prefs.InhouseAdLoader;
import app.request.ContentData;

/**
 * The in-house full-page promo: fetches the ad from the back end, shows it full screen and reports
 * opened when it shows and closed when the user leaves it.
 */
public class FullPagePromo extends Activity implements InhouseAdLoader.InhouseAdCallback {
    /**
     * Static, so it reaches whichever instance show() starts; onResponse and onBackPressed call it
     * with no null check, so show() must run before this activity does.
     */
    private static SerializableAdListener listener;
    String promoLink;

    public static void show(Context context, String url, String time, String delay, SerializableAdListener adListener) {
        listener = adListener;
        context.startActivity(new Intent(context, FullPagePromo.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_page_promo);
        findViewById(R.id.promo_close).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.promo_open).setOnClickListener(new PromoLinkClickListener(this));
        new BackendRequest(this, new FullPagePromoLoadListener(this), 7).setUrl(getIntent().getStringExtra("url")).execute(new ContentData());
    }

    @Override
    public void onResponse(InhouseAd ad) {
        promoLink = ad.clickUrl;
        ((WebView) findViewById(R.id.webView)).loadData(ad.html, "text/html", null);
        listener.onAdOpened();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        listener.onAdClosed();
    }
}
