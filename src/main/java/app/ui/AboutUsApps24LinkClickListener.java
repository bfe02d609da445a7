/*
 * Routes taps on the about screen's rows to outside pages. Each row id picks one URL held in
 * AdConfig, which is opened with an ACTION_VIEW intent started from the owning activity. The
 * contact row instead hands the activity to AdDialog's feedback flow. The listener keeps no state
 * beyond that activity reference.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads2.AdDialog;
import com.app.batterysaver.R;
import app.prefs.AdConfig;

class AboutUsApps24LinkClickListener implements View.OnClickListener {
    final AboutUsActivityApps24 activity;

    AboutUsApps24LinkClickListener(AboutUsActivityApps24 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_website){
            // Any failure while parsing or starting the intent, such as no app that can handle the
            // link, is caught and only printed, so a bad link does nothing visible.
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.websiteUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.rl_our_apps){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.moreAppsUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.rl_terms_of_service){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.termsOfServiceUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.rl_privacy_policy){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.privacyPolicyUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.rl_fb){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl)));
            }catch (Exception e){e.printStackTrace();}
        } else if (v.getId() == R.id.rl_contact_us) {

            // A view id that matches none of the branches falls through and is ignored.
            new AdDialog().sendFeedback(activity);

        }

    }
}
