package app.cyvabex;

import android.content.Context;
import android.widget.Button;
import android.widget.RatingBar;

import com.app.batterysaver.R;

// Rating button text color and state for RatingBar
class RatingBarColorListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * Keeps the rating button's look in step with the bar: grey for no rating, white and enabled
     * once any star is set.
     */
    final CyvaBex cyvaBex;
    final Button ratingButton;
    final Context context;

    RatingBarColorListener(CyvaBex cyvaBex, Button ratingButton, Context context) {
        this.cyvaBex = cyvaBex;
        this.ratingButton = ratingButton;
        this.context = context;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        // Reads the bar's own rating rather than the callback value; a zero rating greys the text
        // and disables the button again.
        if (ratingBar.getRating() <= 0) {

            ratingButton.setTextColor(context.getResources().getColor(R.color.dark_grey));
            ratingButton.setEnabled(false);
        } else {

            ratingButton.setTextColor(context.getResources().getColor(android.R.color.white));
            ratingButton.setEnabled(true);
        }
    }
}
