/*
 * Dispatches taps on the about screen by view id. The website, more-apps, terms and privacy rows
 * and the Facebook, Instagram and Twitter icons each open a URL from AdConfig through an
 * ACTION_VIEW intent, while the feedback and rate rows go to a new AdDialog. Each link launch is
 * wrapped so that a failure is printed instead of escaping the click handler.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ads2.AdDialog;
import com.app.batterysaver.R;
import app.prefs.AdConfig;

class AboutUsLivLinkClickListener implements View.OnClickListener {
    final AboutUsActivityLIV activity;

    AboutUsLivLinkClickListener(AboutUsActivityLIV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared one after another and the first match wins; an id with no branch does
        // nothing.
        if (v.getId() == R.id.rl_website){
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
        }else if (v.getId() == R.id.iv_fb ){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.facebookUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.iv_insta ){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.instagramUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.iv_twitter ){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.twitterUrl)));
            }catch (Exception e){e.printStackTrace();}
        }else if (v.getId() == R.id.rl_feedback){

            // Feedback and rating need no URL, and a fresh AdDialog is built for each tap.
            new AdDialog().sendFeedback(activity);
        }else if(v.getId() == R.id.rl_rateus){
            new AdDialog().rateApp(activity);
        }

    }
}
