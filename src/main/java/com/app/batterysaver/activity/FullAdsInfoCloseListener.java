/*
 * Closes the FullAdsInfoActivity it was built with, by calling finish on it when its view is
 * clicked.
 */
package com.app.batterysaver.activity;

import android.view.View;

class FullAdsInfoCloseListener implements View.OnClickListener {
    final FullAdsInfoActivity fullAdsInfoActivity;

    FullAdsInfoCloseListener(FullAdsInfoActivity activity) {
        this.fullAdsInfoActivity = activity;
    }

    @Override
    public void onClick(View view) {
        fullAdsInfoActivity.finish();
    }
}
