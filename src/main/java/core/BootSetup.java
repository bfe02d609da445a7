package core;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.core.PhoneStateData;

import com.calldorado.android.CalldoradoApplication;

/**
 * After a reboot no call is running: the stored call state is reset to idle.
 */
public class BootSetup {

    /**
     * Clears both the state and the number, so a call interrupted by the reboot is not taken as
     * still running.
     */
    public void run(Context context) {
        PhoneStateData data = CalldoradoApplication.getInstance(context).getPhoneStateData();
        data.setPhoneState(TelephonyManager.CALL_STATE_IDLE);
        data.setPhoneNumber(null);
    }
}
