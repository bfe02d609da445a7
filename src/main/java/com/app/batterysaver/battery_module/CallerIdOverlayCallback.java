/*
 * Receives the result of the Calldorado overlay permission request made by New_MainAcitivity.
 * Whatever the result, it adds one to the stored ask count, and the main activity stops asking
 * once that count reaches 2. It then starts Calldorado with the saved bundle.
 */
package com.app.batterysaver.battery_module;

import android.os.Bundle;

import com.app.batterysaver.util.NotiBlockerPrefs;
import com.calldorado.Calldorado;

class CallerIdOverlayCallback implements Calldorado.CalldoradoOverlayCallback {
    final New_MainAcitivity mainActivity;
    final Bundle savedBundle;

    CallerIdOverlayCallback(New_MainAcitivity mainActivity, Bundle savedBundle) {
        this.mainActivity = mainActivity;
        this.savedBundle = savedBundle;
    }

    @Override
    public void onOverlayPermissionResult(boolean granted) {
        int askCount = NotiBlockerPrefs.getAskCalloradoPermission(mainActivity);
        askCount++;
        NotiBlockerPrefs.setAskCalloradoPermission(mainActivity, askCount);
        Calldorado.start(mainActivity, savedBundle);
    }
}
