package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

/**
 * About-us screen, ThinkCoders variant: links and the value screen after 10 taps on the title.
 */
public class AboutUsActivityThinkCoders extends AppCompatActivity {
    /** Taps on the title, counted towards the value screen. */
    int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View.OnClickListener links = new AboutUsThinkCodersLinkClickListener(this);
        // Only the four links are shown, with no contact or social rows.
        for (int id : new int[]{R.id.rl_website, R.id.rl_our_apps, R.id.rl_terms_of_service, R.id.rl_privacy_policy}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(links);
        }
        // tapCount is a plain field, so every new instance starts counting from zero.
        findViewById(R.id.about_title).setOnClickListener(new AboutUsThinkCodersEasterEggClickListener(this));
    }
}
