/*
 * Opens outside pages for taps on the about screen. It chooses the URL from AdConfig by the tapped
 * view's id and launches it with an ACTION_VIEW intent from the owning activity. Unlike the other
 * about-screen listeners it has no feedback or rating branch. Every branch follows the same
 * try/catch pattern and prints any launch failure.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.batterysaver.R;
import app.prefs.AdConfig;

class AboutUsM24LinkClickListener implements View.OnClickListener {
    final AboutUsActivityM24 activity;

    AboutUsM24LinkClickListener(AboutUsActivityM24 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ids are tested in order and the first match wins; an id with no branch is ignored.
        if (v.getId() == R.id.rl_website){
            try{
                // A device with no app able to handle the link ends in the catch below, so the tap
                // is only logged.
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
        }else if (v.getId() == R.id.iv_instagram){
            try{
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.instagramUrl)));
            }catch (Exception e){e.printStackTrace();}
        }
    }
}
