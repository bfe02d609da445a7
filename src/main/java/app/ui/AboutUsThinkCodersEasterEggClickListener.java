package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Counts taps in the activity's field tapCount; at ten it resets and shows the hidden dialog.
 */
class AboutUsThinkCodersEasterEggClickListener implements View.OnClickListener {
    final AboutUsActivityThinkCoders activity;

    AboutUsThinkCodersEasterEggClickListener(AboutUsActivityThinkCoders activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // every tenth tap opens the hidden value dialog
        activity.tapCount++;
        if (activity.tapCount == 10) {
            // Resetting here makes the dialog reopen after each further ten taps.
            activity.tapCount = 0;
            Dialog dialog = new ShowValueDialog(activity, new AboutUsThinkCodersDialogCallback(this));
            // Set not cancelable, so back or an outside tap won't close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
