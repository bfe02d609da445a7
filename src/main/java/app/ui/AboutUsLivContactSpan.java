/*
 * Makes a stretch of text clickable so that tapping it starts AdDialog's feedback flow for the
 * owning activity.
 */
package app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import app.ads2.AdDialog;

class AboutUsLivContactSpan extends ClickableSpan {
    final AboutUsActivityLIV activity;

    AboutUsLivContactSpan(AboutUsActivityLIV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        new AdDialog().sendFeedback(activity);
    }
}
