/*
 * Dialog button handler that opens AdConfig.appLinkUrl with an ACTION_VIEW intent, cancels the
 * dialog and, if requested, finishes the screen.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.prefs.AdConfig;

/**
 * Click listener for opening app link
 */
class OpenLinkClickListener implements DialogInterface.OnClickListener {

    final CyvaBex cyvaBex;
    final Context context;
    final boolean finishActivity;

    OpenLinkClickListener(CyvaBex cyvaBex, Context context, boolean finishActivity) {
        this.cyvaBex = cyvaBex;
        this.context = context;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(AdConfig.appLinkUrl));
        // startActivity runs before the dialog is cancelled; if no app can handle the link, it
        // throws and the dialog stays open.
        context.startActivity(intent);
        dialog.cancel();
        // The context must be an Activity when finishActivity is true.
        if (finishActivity) {
            ((Activity) context).finish();
        }
    }
}
