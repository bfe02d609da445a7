package app.cyvabex;

import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;

import com.app.batterysaver.R;

/**
 * Changes the submit button's look and state to follow the current rating.
 */
class RatingColorListener implements RatingBar.OnRatingBarChangeListener {
    final CyvaBex cyvaBex;
    final Button button;
    final Context context;

    RatingColorListener(CyvaBex cyvaBex, Button button, Context context) {
        this.cyvaBex = cyvaBex;
        this.button = button;
        this.context = context;
    }

    // The button stays grey until a rating is given, then turns black and becomes clickable
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // It reads the bar's current rating rather than the callback value.
        if (ratingBar.getRating() <= 0) {
            // A zero rating greys the text and disables a button enabled earlier.
            button.setTextColor(context.getResources().getColor(R.color.dark_grey));
            button.setEnabled(false);
        } else {
            button.setTextColor(context.getResources().getColor(android.R.color.black));
            button.setEnabled(true);
        }
    }
}
