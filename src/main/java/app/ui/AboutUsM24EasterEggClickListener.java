package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Tap counter kept in the activity's field tapCount; ten taps open the hidden dialog.
 */
class AboutUsM24EasterEggClickListener implements View.OnClickListener {
    final AboutUsActivityM24 activity;

    AboutUsM24EasterEggClickListener(AboutUsActivityM24 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // every tenth tap opens the hidden value dialog
        activity.tapCount++;
        if(activity.tapCount == 10){
            // Reset before showing, so each further ten taps open it again.
            activity.tapCount = 0;
            Dialog dialog = new ShowValueDialog(activity, new AboutUsM24DialogCallback(this)) ;
            // Not cancelable: back or an outside tap won't close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
