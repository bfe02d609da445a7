package com.calldorado.util;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Phone numbers and the call states of PHONE_STATE broadcasts (0 idle, 1 ringing, 2 off-hook).
 */
public final class PhoneNumberUtil {

    private PhoneNumberUtil() {
    }

    /**
     * Keys come in no fixed order, each pair followed by a space, e.g. "a=1 b=2 "; no extras give
     * "".
     */
    public static String getExtrasAsString(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(key).append('=').append(extras.get(key)).append(' ');
        }
        return text.toString();
    }

    /**
     * Keeps a leading '+' and the digits.
     */
    /**
     * The number as the phone shows it, grouped for the user's country where the number allows.
     */
    public static String format(String number) {
        // Null and empty both give ""; a number the platform cannot format comes back unchanged.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted == null ? number : formatted;
    }

    public static String normalize(String number) {
        if (number == null) {
            return null;
        }
        // All but digits is dropped, e.g. "+45 33-22" becomes "+453322"; a '+' anywhere but the
        // start is dropped too.
        String digits = number.replaceAll("[^0-9]", "");
        return number.trim().startsWith("+") ? "+" + digits : digits;
    }

    /**
     * Drops an international prefix, '+' or "00".
     */
    public static String trimPrefix(String number) {
        // Only one prefix is removed: "+0045" gives "0045".
        if (number == null) {
            return null;
        }
        if (number.startsWith("+")) {
            return number.substring(1);
        }
        return number.startsWith("00") ? number.substring(2) : number;
    }

    /**
     * Any other state, including a missing extra, counts as idle.
     */
    public static int getCallState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    public static String stateToString(int state) {
        // 1 and 2 are TelephonyManager's ringing and off-hook codes; any other value reads as
        // idle.
        return state == 1 ? "ringing" : state == 2 ? "offhook" : "idle";
    }

    /**
     * The first broadcast of a state that is stored as it comes: a call starts ringing, or a ringing
     * call is answered. An outgoing call's OFFHOOK and a call's end keep the number.
     */
    public static boolean isNewState(int previous, int current) {
        // E.g. idle to ringing and ringing to offhook are new; idle to offhook and offhook to idle
        // are not.
        return isStateChanged(previous, current) && (current == TelephonyManager.CALL_STATE_RINGING
                || previous == TelephonyManager.CALL_STATE_RINGING && current == TelephonyManager.CALL_STATE_OFFHOOK);
    }

    /**
     * The first broadcast of a call, incoming or outgoing.
     */
    public static boolean isFirstBroadcast(int previous, int current) {
        // Ringing to offhook is not a first broadcast, since the previous state is not idle.
        return previous == TelephonyManager.CALL_STATE_IDLE && current != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * The call has ended.
     */
    public static boolean isIdleState(int previous, int current) {
        return previous != TelephonyManager.CALL_STATE_IDLE && current == TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isStateChanged(int previous, int current) {
        return previous != current;
    }

    /**
     * At least three digits, after an optional '+'.
     */
    public static boolean isValidNumber(String number) {
        // E.g. "+123" passes, while "12", "+" and "1 23" do not; only one leading '+' is removed.
        return !TextUtils.isEmpty(number) && number.replaceFirst("^\\+", "").matches("[0-9]{3,}");
    }

    public static boolean isEmergencyNumber(List<String> emergencyNumbers, String number) {
        // The number loses its prefix before the lookup, so "+112" and "00112" match an entry
        // "112"; the list's entries are used as they are.
        return number != null && emergencyNumbers.contains(trimPrefix(number));
    }
}
