package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

/**
 * About-us screen, TechApp variant: links, mail us and the value screen after 10 taps on the title.
 */
public class AboutUsActivityTechApp extends AppCompatActivity {
    /** Taps on the title, counted towards the value screen. */
    int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View.OnClickListener links = new AboutUsTechAppLinkClickListener(this);
        // Mail us is one of the link rows and shares their listener. An id missing from
        // activity_about_us makes the loop throw.
        for (int id : new int[]{R.id.rl_website, R.id.rl_our_apps, R.id.rl_terms_of_service, R.id.rl_privacy_policy, R.id.rl_mail_us}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(links);
        }
        // tapCount is a plain field, so every new instance, including one made after rotation,
        // starts counting from zero.
        findViewById(R.id.about_title).setOnClickListener(new AboutUsTechAppEasterEggClickListener(this));
    }
}
