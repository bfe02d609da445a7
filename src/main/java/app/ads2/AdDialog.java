package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.batterysaver.R;

import app.prefs.AdConfig;

/**
 * The engine's prompts and links (terms, feedback, rate, share, more apps) and the checks that gate ads.
 */
public class AdDialog {

    public static boolean shouldShowAds(Context context) {
        return !AdConfig.isAdsFree(context);
    }

    public static boolean canShowBanner(Context context) {
        return shouldShowAds(context);
    }

    public static boolean isNativeAdEnabled(Context context) {
        return shouldShowAds(context);
    }

    /**
     * Fills the terms layout: the notice with links to the terms of service and the privacy policy,
     * shown only while consent is still to be given.
     */
    public void show(Activity activity, LinearLayout tncLayout, boolean showTerms) {
        tncLayout.setVisibility(showTerms ? View.VISIBLE : View.GONE);
        if (!showTerms) return;
        tncLayout.setOrientation(LinearLayout.VERTICAL);
        TextView notice = new TextView(activity);
        notice.setText(R.string.tnc_notice);
        TextView terms = new TextView(activity);
        terms.setText(R.string.terms_of_service);
        terms.setOnClickListener(new PrimaryLinkClickListener(this, activity));
        TextView privacy = new TextView(activity);
        privacy.setText(R.string.privacy_policy);
        privacy.setOnClickListener(new SecondaryLinkClickListener(this, activity));
        tncLayout.addView(notice);
        tncLayout.addView(terms);
        tncLayout.addView(privacy);
    }

    private void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendFeedback(Context context) {
        open(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AdConfig.email))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject)));
    }

    public void rateApp(Context context) {
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, AdConfig.shareText + AdConfig.appLinkUrl);
        open(activity, Intent.createChooser(share, activity.getString(R.string.share_app)));
    }

    public void showFreeApps(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.moreAppsUrl)));
    }
}
