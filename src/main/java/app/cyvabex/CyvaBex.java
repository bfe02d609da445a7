/*
 * Builds the rate-us prompt and the exit prompt from one dialog layout. ratingDialog sets the
 * title and disables the rate button, and each prompt then wires its own listeners to the rating
 * bar and the buttons. The exit prompt also shows the feedback button and relabels the dismiss
 * button as exit.
 */
package app.cyvabex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.batterysaver.R;


/**
 * The rate-us and exit prompts.
 */
public class CyvaBex {

    /**
     * title is a string resource id. The rate button starts disabled, and each caller hands it to
     * the rating bar's listener.
     */
    private Dialog ratingDialog(Activity activity, int title) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_rate);
        ((TextView) dialog.findViewById(R.id.rate_title)).setText(title);
        dialog.findViewById(R.id.btn_rate).setEnabled(false);
        return dialog;
    }

    public void showRateUs(Activity activity) {
        Dialog dialog = ratingDialog(activity, R.string.rate_us_title);
        Button rate = dialog.findViewById(R.id.btn_rate);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new RatingBarColorListener(this, rate, activity));
        rate.setOnClickListener(new RateUsClickListener(this, dialog, activity));
        dialog.findViewById(R.id.btn_later).setOnClickListener(new RateUsDismissLaterClickListener(this, activity, dialog));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new RateUsDismissNoClickListener(this, activity, dialog));
        dialog.findViewById(R.id.btn_dismiss).setOnClickListener(new RateUsDismissClickListener(this, activity, dialog));
        // The rate-us prompt hides the feedback button; only the exit prompt offers it.
        dialog.findViewById(R.id.btn_feedback).setVisibility(android.view.View.GONE);
        dialog.show();
    }

    /** The exit prompt: closing it closes the activity that shows it. */
    public void showExitPrompt(Activity activity) {
        Dialog dialog = ratingDialog(activity, R.string.exit_title);
        Button rate = dialog.findViewById(R.id.btn_rate);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setOnRatingBarChangeListener(new RatingColorListener(this, rate, activity));
        rate.setOnClickListener(new ExitDialogRateClickListener(this, activity, dialog));
        dialog.findViewById(R.id.btn_later).setOnClickListener(new ExitDialogRateLaterClickListener(this, activity, dialog));
        dialog.findViewById(R.id.btn_no).setOnClickListener(new ExitDialogRateNoClickListener(this, activity, dialog));
        dialog.findViewById(R.id.btn_feedback).setOnClickListener(new ExitDialogFeedbackClickListener(this, dialog, activity));
        Button exit = dialog.findViewById(R.id.btn_dismiss);
        // The dismiss button becomes the exit button here.
        exit.setText(R.string.exit);
        exit.setOnClickListener(new ExitRateDismissListener(this, activity, dialog));
        // Set on the dialog itself, so the activity finishes whichever path dismisses the dialog.
        dialog.setOnDismissListener(d -> activity.finish());
        dialog.show();
    }
}
