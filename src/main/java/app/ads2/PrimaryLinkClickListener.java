/*
 * Click handler that opens AdConfig.primaryLinkUrl with an ACTION_VIEW intent, reading the value
 * at click time rather than at construction.
 */
package app.ads2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.prefs.AdConfig;

class PrimaryLinkClickListener implements View.OnClickListener {

    final AdDialog adDialog;
    final Context context;

    PrimaryLinkClickListener(AdDialog adDialog, Context context) {
        this.adDialog = adDialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Any failure to start the activity, such as no app handling the URI, is printed and
        // swallowed.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.primaryLinkUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
