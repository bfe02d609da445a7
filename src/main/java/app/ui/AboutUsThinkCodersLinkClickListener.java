/*
 * Maps the about screen's website, more-apps, terms and privacy rows to URLs in AdConfig and opens
 * each one with an ACTION_VIEW intent from the activity. It offers only these four links, with no
 * social, feedback or rating branch. Any failure to start the intent is printed rather than
 * escaping the click handler.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.batterysaver.R;
import app.prefs.AdConfig;

class AboutUsThinkCodersLinkClickListener implements View.OnClickListener {
    final AboutUsActivityThinkCoders activity;

    AboutUsThinkCodersLinkClickListener(AboutUsActivityThinkCoders activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through every branch and nothing happens.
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
        }
    }
}
