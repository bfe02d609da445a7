/*
 * Builds in-house banners of several sizes and shows in-house full-page promos. Each show method
 * creates a fresh LinearLayout sized for its banner type. It hands that layout, its parameters and
 * the caller's AppAdsListener to a load listener for that type, then starts a BackendRequest
 * against the given url. A click listener for the same type, holding this object and the context,
 * is attached to the layout. renderHtml loads an HTML string into the WebView inside a banner
 * layout.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.cyvabex.FullPagePromo;
import app.core.AdNetwork;
import app.ads.AppAdsListener;
import app.ads.SerializableAdListener;
import com.app.batterysaver.R;
import app.request.ContentData;
import app.ads.BackendRequest;

public class BannerAds {

    /**
     * Each show call replaces this with the activity's default display, so it holds whatever the
     * most recent call stored.
     */
    Display display;

    /**
     * One click URL per banner variant. This class never assigns them, so they stay null until
     * other code holding this instance sets them.
     */
    String headerBannerClickUrl;
    String bannerClickUrl;
    String wrapBannerClickUrl;
    String largeBannerClickUrl;
    String rectangleBannerClickUrl;
    String wrapBannerAltClickUrl;

    /**
     * The WebView must already exist inside the layout under R.id.webView; otherwise
     * findViewById returns null and the next line throws.
     */
    final void renderHtml(LinearLayout layoutBanner, String html) {
        WebView webView = layoutBanner.findViewById(R.id.webView);
        webView.loadData(html, "text/html", null);
        // Overview mode together with a wide viewport lets the page lay out at its own width and
        // then zoom out to fit the banner.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Link taps then load inside this same WebView instead of leaving it.
        webView.setWebViewClient(new HtmlWebViewClient());
    }

    /**
     * A null url is reported straight to the listener as an in-house full-ad failure with the
     * message "type null ". Any non-null url, even an empty one, goes to FullPagePromo.show with
     * the time and delay strings unchanged.
     */
    public void showFullAds(Context context, String url, final String time, final String delay, final SerializableAdListener completionListener) {
        System.out.println("NewEngine InHouseAds.showFullAds "+url+" "+time+" "+delay);
        if(url!=null) {
            FullPagePromo.show(context,url,time,delay,completionListener);
        } else {
            completionListener.onAdFailed(AdNetwork.FULL_ADS_INHOUSE, "type null ");
        }
    }

    public void showBanner( final Context context, String url, final AppAdsListener listener) {
        // The context must be an Activity. Any other Context fails this cast with a
        // ClassCastException before anything is built.
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        // The banner takes the full width and a fixed height from banner_height. getDimension
        // returns pixels as a float, and the cast truncates it, so 50.75 becomes 50.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.banner_height));
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();

        // The method returns nothing, so the new layout reaches other code only through this load
        // listener, which also holds the caller's AppAdsListener.
        BackendRequest loader=new BackendRequest(context,new BannerLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);
        // Clicks anywhere on the layout go to a listener that holds this object and the context.
        layoutBanner.setOnClickListener(new BannerClickListener(this,context));
    }

    public void showBannerAlt( final Context context, String url, final AppAdsListener listener) {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.banner_height));
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();

        // The flow is the same as showBanner, but with the header-specific load and click
        // listeners.
        BackendRequest loader=  new BackendRequest(context,new BannerHeaderLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);

        layoutBanner.setOnClickListener(new BannerHeaderClickListener(this,context));
    }

    public void showLargeBanner( final Context context, String url, final AppAdsListener listener) {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        // The height comes from banner_large_height instead of banner_height, and the width still
        // matches the parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.banner_large_height));
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();
        BackendRequest loader=  new BackendRequest(context,new LargeBannerLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);

        layoutBanner.setOnClickListener(new LargeBannerClickListener(this,context));
    }

    public void showRectangleBanner( final Context context, String url, final AppAdsListener listener) {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        // This is the only variant with a fixed width as well as a fixed height, both read from
        // dimension resources and truncated to whole pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.banner_rectangle_width), (int) context.getResources().getDimension(R.dimen.banner_rectangle_height));
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();

        BackendRequest loader=  new BackendRequest(context,new RectangleBannerLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);
        layoutBanner.setOnClickListener(new RectangleBannerClickListener(this,context));
    }

    public void showWrapBanner( final Context context, String url, final AppAdsListener listener) {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        // The height wraps its content, so the banner becomes as tall as whatever its load
        // listener puts inside.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();

        BackendRequest loader=  new BackendRequest(context,new WrapBannerLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);

        layoutBanner.setOnClickListener(new WrapBannerClickListener(this,context));
    }

    public void showWrapBannerAlt(final Context context, String url, final AppAdsListener listener) {
        display = ((Activity) context).getWindowManager().getDefaultDisplay();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layoutBanner = new LinearLayout(context);
        layoutBanner.setLayoutParams((layoutParams));

        ContentData contentData = new ContentData();

        // This differs from showWrapBanner only in its load and click listener types.
        BackendRequest loader=  new BackendRequest(context,new WrapBannerAltLoadListener(this,context,layoutBanner,listener,layoutParams),6);
        loader.setUrl(url);
        loader.execute(contentData);

        layoutBanner.setOnClickListener(new WrapBannerAltClickListener(this,context));
    }


}
