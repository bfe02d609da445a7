/*
 * Shows the shared about-us layout with the LIV rows: the listed rows are made visible and share
 * one link listener, the title gets the tap listener that counts towards the value screen, and the
 * contact line becomes a clickable span.
 */
package app.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.batterysaver.R;

/**
 * About-us screen, LIV variant: links, feedback, rate us, a contact link and the value screen after 10
 * taps on the title.
 */
public class AboutUsActivityLIV extends AppCompatActivity {
    /** Taps on the title, counted towards the value screen. */
    int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        View.OnClickListener links = new AboutUsLivLinkClickListener(this);
        for (int id : new int[]{R.id.rl_website, R.id.rl_our_apps, R.id.rl_terms_of_service, R.id.rl_privacy_policy, R.id.iv_fb, R.id.iv_insta, R.id.iv_twitter, R.id.rl_feedback, R.id.rl_rateus}) {
            findViewById(id).setVisibility(View.VISIBLE);
            findViewById(id).setOnClickListener(links);
        }
        findViewById(R.id.about_title).setOnClickListener(new AboutUsLivEasterEggClickListener(this));
        SpannableString contact = new SpannableString(getString(R.string.contact_us));
        // The span covers the whole text, index 0 to its length, so a tap anywhere on the line
        // reaches AboutUsLivContactSpan.
        contact.setSpan(new AboutUsLivContactSpan(this), 0, contact.length(), 0);
        TextView contactView = findViewById(R.id.tv_contact);
        contactView.setVisibility(View.VISIBLE);
        contactView.setText(contact);
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable span.
        contactView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
