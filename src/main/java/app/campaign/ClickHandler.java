/*
 * Click listener whose onClick does nothing when a view is tapped.
 */
package app.campaign;

import android.view.View;

class ClickHandler implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
