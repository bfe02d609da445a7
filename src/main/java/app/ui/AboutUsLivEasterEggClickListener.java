package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Counts taps in the activity's field tapCount, so the count lives as long as the activity.
 */
class AboutUsLivEasterEggClickListener implements View.OnClickListener {
    final AboutUsActivityLIV activity;

    AboutUsLivEasterEggClickListener(AboutUsActivityLIV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // every tenth tap opens the hidden value dialog
        activity.tapCount++;
        // The counter goes back to 0 here, so the dialog opens again on taps 20, 30 and so on.
        if(activity.tapCount == 10){
            activity.tapCount = 0;
            Dialog dialog = new ShowValueDialog(activity, new AboutUsLivDialogCallback(this)) ;
            // The dialog can't be dismissed by back or an outside tap.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
