/*
 * Click handler for the caller ID row of MoreActivity: it opens the Calldorado settings screen,
 * then asks AdEngine for a full-screen ad with false as its flag.
 */
package com.app.batterysaver.battery_module;

import android.view.View;

import app.cyvabex.AdEngine;

import com.calldorado.Calldorado;

class CallerIdClickListener implements View.OnClickListener {
    final MoreActivity moreActivity;

    CallerIdClickListener(MoreActivity moreActivity) {
        this.moreActivity = moreActivity;
    }


    @Override
    public void onClick(View v) {
        Calldorado.openSettings(moreActivity);
        AdEngine.getInstance().showFullAds(moreActivity, false);
    }
}
