package com.calldorado.android.blocking;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

import app.core.PhoneStateData;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ViewUtils;

/**
 * The user's block list at work: a call from a blocked number is marked blocked (no in-call
 * window or after-call screen) and ended when the app may end calls.
 */
public final class BlockingHandler {

    private BlockingHandler() {
    }

    /**
     * A null number, or one that cannot be split, is never treated as blocked. A blocked call is
     * flagged both in the call state and in the client config.
     */
    public static void checkBlock(Context context, PhoneStateData phoneStateData, String number) {
        String[] parts = number == null ? null : ViewUtils.getNumberParts(context, number);
        if (parts != null && new BlockDbHandler(context).isBlocked(parts[0], parts[1])) {
            phoneStateData.setBlocked(true);
            CalldoradoApplication.getInstance(context).getClientConfig().setNumberBlocked(true);
            // TelecomManager.endCall exists from API 28 and needs ANSWER_PHONE_CALLS; below that,
            // or without the permission, the call is only marked, not ended.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && PermissionUtil.hasPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)) {
                ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
            }
        }
    }

    /**
     * Puts a number on the block list, e.g. the caller's from the in-call window.
     */
    public static void blockNumber(Context context, String number, String name) {
        String[] parts = ViewUtils.getNumberParts(context, number);
        // A number that cannot be split is dropped without notice; the national number is passed
        // before the prefix.
        if (parts != null) {
            new BlockDbHandler(context).addBlockObject(new BlockObject(parts[1], parts[0], 0, name));
        }
    }
}
