package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

/**
 * About-us screen, M24 variant: links, contact and the value screen after 10 taps on the title.
 */
public class AboutUsActivityM24 extends AppCompatActivity {
    /** Taps on the title, counted towards the value screen. */
    int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View.OnClickListener links = new AboutUsM24LinkClickListener(this);
        // The list has both iv_insta and iv_instagram. Each id must exist in activity_about_us, or
        // setVisibility throws.
        for (int id : new int[]{R.id.rl_website, R.id.rl_our_apps, R.id.rl_terms_of_service, R.id.rl_privacy_policy, R.id.iv_fb, R.id.iv_insta, R.id.iv_twitter, R.id.iv_instagram}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(links);
        }
        findViewById(R.id.about_title).setOnClickListener(new AboutUsM24EasterEggClickListener(this));
        findViewById(R.id.rl_contact_us).setVisibility(View.VISIBLE);
        // Contact has its own listener rather than the shared link listener.
        findViewById(R.id.rl_contact_us).setOnClickListener(new AboutUsM24ContactClickListener(this));
    }
}
