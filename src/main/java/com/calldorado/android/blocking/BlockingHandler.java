package com.calldorado.android.blocking;

import android.content.Context;

import app.core.PhoneStateData;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.PhoneNumberUtil;

/**
 * Marks the call as blocked when its number is on the user's block list ("cdo_blocked" prefs).
 */
public final class BlockingHandler {

    private BlockingHandler() {
    }

    /**
     * Puts the number on the user's block list.
     */
    public static void block(Context context, String number) {
        context.getSharedPreferences("cdo_blocked", Context.MODE_PRIVATE).edit()
                .putBoolean(PhoneNumberUtil.trimPrefix(PhoneNumberUtil.normalize(number)), true).apply();
    }

    public static void checkBlock(Context context, PhoneStateData phoneStateData, String number) {
        if (number != null && context.getSharedPreferences("cdo_blocked", Context.MODE_PRIVATE)
                .contains(PhoneNumberUtil.trimPrefix(PhoneNumberUtil.normalize(number)))) {
            phoneStateData.setBlocked(true);
            CalldoradoApplication.getInstance(context).getClientConfig().setNumberBlocked(true);
        }
    }
}
