/*
 * Shows the shared about-us layout, making the Apps24 rows visible and giving all six the same
 * AboutUsApps24LinkClickListener.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

/**
 * About-us screen, Apps24 variant: links and contact.
 */
public class AboutUsActivityApps24 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View.OnClickListener links = new AboutUsApps24LinkClickListener(this);
        // Rows not in this array keep the visibility the layout gives them.
        for (int id : new int[]{R.id.rl_website, R.id.rl_our_apps, R.id.rl_terms_of_service, R.id.rl_privacy_policy, R.id.rl_fb, R.id.rl_contact_us}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(links);
        }
    }
}
