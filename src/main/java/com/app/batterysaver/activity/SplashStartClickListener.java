/*
 * Handles the tap on the splash start area shown while consent is pending. It passes both
 * conditions to Calldorado.acceptConditions, then calls navigateToNext, which starts the next
 * screen only if nothing has launched yet. Finally it clears the pending-consent flag held by
 * DeviceIdentity.
 */
package com.app.batterysaver.activity;

import android.view.View;

import com.calldorado.Calldorado;

import java.util.HashMap;

/**
 * Accepting records the EULA and privacy policy conditions as true, leaves the splash, then calls
 * setConsentPending(false).
 */
class SplashStartClickListener implements View.OnClickListener {
    final SplashActivityV3 splashActivity;

    SplashStartClickListener(SplashActivityV3 activity) {
        this.splashActivity = activity;
    }

    @Override
    public void onClick(View view) {
        HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();
        conditions.put(Calldorado.Condition.EULA, Boolean.valueOf(true));
        conditions.put(Calldorado.Condition.PRIVACY_POLICY, Boolean.valueOf(true));
        Calldorado.acceptConditions(splashActivity, conditions);
        splashActivity.navigateToNext();
        splashActivity.consentHelper.setConsentPending(false);
    }
}
