package app.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Counts taps in the activity's field tapCount; the tenth tap opens the hidden dialog and restarts the
 * count.
 */
class AboutUsTechAppEasterEggClickListener implements View.OnClickListener {
    final AboutUsActivityTechApp activity;

    AboutUsTechAppEasterEggClickListener(AboutUsActivityTechApp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // every tenth tap opens the hidden value dialog
        activity.tapCount++;
        if (activity.tapCount == 10) {
            // Zeroing first lets the dialog open again every further ten taps.
            activity.tapCount = 0;
            Dialog dialog = new ShowValueDialog(activity, new AboutUsTechAppDialogCallback(this));
            // Back and outside taps can't close it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }
}
