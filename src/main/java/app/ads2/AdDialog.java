/*
 * Every ad gate comes from the one ads-free setting in AdConfig, so banners and native ads are
 * enabled exactly when the app is not ads-free. Push types 4 to 6 each build a two-button alert
 * through prompt, and the button presses go to listener objects that receive this dialog and, for
 * confirm buttons, the activity. The terms layout, the launch ad and the outbound links (mail,
 * store page, share chooser, more-apps URL) are built here, and the links all start through open.
 */
package app.ads2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.batterysaver.R;

import app.ads.SerializableAdListener;
import app.core.AdNetwork;
import app.prefs.AdConfig;

/**
 * The engine's prompts and links (terms, feedback, rate, share, more apps) and the checks that gate ads.
 */
public class AdDialog {

    /**
     * True unless AdConfig marks this install ads-free; the two gates below add no rule of their
     * own, so changing this one changes both.
     */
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
        // Visibility is set before the early return so a hidden notice also gives up its space
        // (GONE rather than INVISIBLE).
        tncLayout.setVisibility(showTerms ? View.VISIBLE : View.GONE);
        if (!showTerms) return;
        // Views are appended without clearing the layout first, so a second call with showTerms
        // true adds a second set of three views.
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

    /** A type-4 push: asks for a rating. */
    public void handleType4Push(Activity activity) {
        prompt(activity, R.string.push_rate_title, R.string.rate, new RateConfirmListener(this, activity), new RateLaterListener(this));
    }

    /** A type-5 push: asks for feedback. */
    public void handleType5Push(Activity activity) {
        prompt(activity, R.string.push_feedback_title, R.string.feedback, new FeedbackConfirmListener(this, activity), new FeedbackLaterListener(this));
    }

    /** A type-6 push: offers the in-house launch ad. */
    public void handleType6Push(Activity activity) {
        prompt(activity, R.string.push_launch_ad_title, R.string.push_show, new LaunchAdClickListener(this, activity), new LaunchAdLaterListener(this));
    }

    /**
     * The positive button takes the given label and listener, and the negative one is always
     * labelled later; the dialog is shown at once and no reference is kept.
     */
    private void prompt(Activity activity, int title, int confirm, DialogInterface.OnClickListener onConfirm, DialogInterface.OnClickListener onDismiss) {
        new AlertDialog.Builder(activity).setTitle(title).setPositiveButton(confirm, onConfirm)
                .setNegativeButton(R.string.later, onDismiss).show();
    }

    /**
     * Package-private hooks that reuse the public rate and feedback actions for listener classes
     * in this package.
     */
    void onRateConfirmed(Context context) {
        rateApp(context);
    }

    void onFeedbackConfirmed(Context context) {
        sendFeedback(context);
    }

    /** Shows the in-house full-page ad at the given address. */
    public void show(String launchAd, Activity activity) {
        // A new BannerAds is created per call with null for its two middle arguments; the
        // listener's callbacks are empty, so a failed or closed ad has no further effect here.
        new BannerAds().showFullAds(activity, launchAd, null, null, new SerializableAdListener() {
            @Override
            public void onAdFailed(AdNetwork network, String error) {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Any exception from startActivity, such as no app handling the intent, is only printed, so
     * every link action below fails silently.
     */
    private void open(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the address comes from
        // AdConfig.email and the subject from resources.
        open(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AdConfig.email))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject)));
    }

    public void rateApp(Context context) {
        // The market scheme opens the store listing of this package; with no store app installed
        // the start throws and open swallows it.
        open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public void shareApp(Activity activity) {
        // The shared text is the share message followed directly by the link, with no separator
        // added here.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, AdConfig.shareText + AdConfig.appLinkUrl);
        // Wrapping in a chooser makes the system show the picker each time, titled from resources.
        open(activity, Intent.createChooser(share, activity.getString(R.string.share_app)));
    }

    public void showFreeApps(Activity activity) {
        open(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.moreAppsUrl)));
    }
}
