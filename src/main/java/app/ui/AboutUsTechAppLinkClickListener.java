/*
 * Handles taps on the about screen. Four rows open the website, more-apps, terms and privacy URLs
 * from AdConfig through ACTION_VIEW intents started on the activity. The mail row starts
 * AdDialog's feedback flow with that activity. Failures to launch a link are caught and only
 * printed.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads2.AdDialog;
import com.app.batterysaver.R;
import app.prefs.AdConfig;

class AboutUsTechAppLinkClickListener implements View.OnClickListener {
    final AboutUsActivityTechApp activity;

    AboutUsTechAppLinkClickListener(AboutUsActivityTechApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_website) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.websiteUrl)));
            } catch (Exception e) {e.printStackTrace();}
        } else if (v.getId() == R.id.rl_our_apps) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.moreAppsUrl)));
            } catch (Exception e) {e.printStackTrace();}
        } else if (v.getId() == R.id.rl_terms_of_service) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.termsOfServiceUrl)));
            } catch (Exception e) {e.printStackTrace();}
        } else if (v.getId() == R.id.rl_privacy_policy) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.privacyPolicyUrl)));
            } catch (Exception e) {e.printStackTrace();}
        } else if (v.getId() == R.id.rl_mail_us) {
            // Mail-us needs no URL; it reuses the same feedback flow that the other about screens
            // bind to their contact or feedback controls.
            new AdDialog().sendFeedback(activity);
        }
    }

}
