/*
 * Holds the state of the current or last phone call (direction, telephony state, number, duration,
 * timestamps, mute and block flags) and mirrors each of these into the private SharedPreferences
 * file "PhoneState". The constructor loads the stored values, each setter updates its field and
 * commits it at once through saveValue, and the getters only read fields. toString writes a fixed
 * labelled format that fromString parses back by character offsets. Each parsed value goes through
 * a setter, so a round trip also rewrites the stored preferences.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class PhoneStateData {
    private static final String TAG = "nA2";

    private final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private boolean incomingCall;
    private int phoneState;
    private String phoneNumber;
    private boolean lastCallCompleted;
    private boolean blocked;
    /**
     * Held in whole seconds, not milliseconds, because setCurrentCallLength divides its input by
     * 1000.
     */
    private long currentCallLength;
    private long timeWhenCallWasInitiated;
    /**
     * Only setTimeWhenCallWasInitiated changes this after construction, by moving the old
     * initiation time here before overwriting it.
     */
    private long timeWhenPreviousCallWasInitiated;
    private boolean isMutePressed = false;
    private long timeAtHangup;
    private String formattedNumber;

    private SharedPreferences phoneStateSharedPreference;

    public PhoneStateData(Context context) {
        CalldoradoLog.log(TAG, "new Phone state ... reading from shared preferences first ...");
        phoneStateSharedPreference = context.getSharedPreferences("PhoneState", Context.MODE_PRIVATE);

        incomingCall = phoneStateSharedPreference.getBoolean("mIsIncoming", false);
        // Writes false to "blocked" before reading it back, so every new instance starts unblocked
        // and the stored flag is reset as well.
        phoneStateSharedPreference.edit().putBoolean("blocked", false).apply();
        blocked = phoneStateSharedPreference.getBoolean("blocked", false);
        phoneState = phoneStateSharedPreference.getInt("mPhoneState", 0);
        phoneNumber = phoneStateSharedPreference.getString("phoneNumber", "");
        // A missing formatted number falls back to the raw number just loaded.
        formattedNumber = phoneStateSharedPreference.getString("formattedNumber", phoneNumber);
        lastCallCompleted = phoneStateSharedPreference.getBoolean("mIsTheLastCallSuccessful", false);
        currentCallLength = phoneStateSharedPreference.getLong("mLastCallLength", 0L);
        timeWhenCallWasInitiated = phoneStateSharedPreference.getLong("mTimeWhenCallWasInitiated", 0L);
        // With no stored previous time, the previous initiation time starts equal to the current
        // one.
        timeWhenPreviousCallWasInitiated = phoneStateSharedPreference.getLong("mPreviousTimeWhenCallWasInitiated", timeWhenCallWasInitiated);
        isMutePressed = phoneStateSharedPreference.getBoolean("isMutePressed", isMutePressed);
        timeAtHangup = phoneStateSharedPreference.getLong("timeAtHangup", timeAtHangup);
    }

    /**
     * Writes one key in its own edit. Only Integer, String, Boolean, Long and Float are written;
     * any other type is skipped, but the empty edit is still committed.
     */
    private void saveValue(String key, Object value){
        SharedPreferences.Editor editor = phoneStateSharedPreference.edit();
        if(value instanceof Integer)
            editor.putInt(key, (int)value);
        else if (value instanceof String)
            editor.putString(key, (String)value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean)value);
        else if (value instanceof Long)
            editor.putLong(key, (Long)value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float)value);
        // commit() writes synchronously on the calling thread, so each setter blocks until its
        // single value is saved.
        editor.commit();
    }

    /**
     * Rebuilds an instance from toString output. It starts from the stored preferences, splits the
     * body on ", " and strips each known label by length. For example, part[6]
     * "currentCallLength=42" loses its 18-character label, leaving 42.
     */
    public static PhoneStateData fromString(String string, Context context) {

        PhoneStateData phoneStateData = new PhoneStateData(context);

        CalldoradoLog.log(TAG, " Before: " + string);
        try {
            // Part[0] holds the sdf entry and is never read. A value that itself contains ", "
            // would shift every later part.
            String[] part = string.substring(14, string.length() -  1).split(", ");
            phoneStateData.setIncomingCall(part[1].substring(13).equals("true"));


            // A state word other than offhook, ringing or idle (such as "unknown") leaves -1.
            int phoneState = -1;
            if (part[2].substring(11).equals("offhook"))
                phoneState = TelephonyManager.CALL_STATE_OFFHOOK;
            else if(part[2].substring(11).equals("ringing"))
                phoneState = TelephonyManager.CALL_STATE_RINGING;
            else if(part[2].substring(11).equals("idle"))
                phoneState = TelephonyManager.CALL_STATE_IDLE;

            phoneStateData.setPhoneState(phoneState);
            // The number drops the single quotes that toString() wraps around it.
            phoneStateData.setPhoneNumber(part[3].substring(13, part[3].length() - 1));
            phoneStateData.setLastCallSuccessful(part[4].substring(21).equals("true"));
            phoneStateData.setBlocked(part[5].substring(8).equals("true"));

            // toString prints seconds while the setter expects milliseconds. So 42 becomes 42000
            // here and is stored back as 42.
            phoneStateData.setCurrentCallLength(Long.valueOf(part[6].substring(18)) * 1000);
            // The setter moves the time loaded from preferences into the previous slot before
            // storing the parsed one.
            phoneStateData.setTimeWhenCallWasInitiated(Long.valueOf(part[7].substring(25)));
            // part[8], the previous initiation time, is not restored
            phoneStateData.setMutePressed(part[9].substring(14).equals("true"));
            phoneStateData.setTimeAtHangup(Long.valueOf(part[10].substring(13)));

            phoneStateData.setFormattedNumber(part[11].substring(17, part[11].length() - 1));
        } catch (Exception ex) {
            CalldoradoLog.log(TAG, "fromString: " + ex);
        }

        CalldoradoLog.log(TAG, " After: " + phoneStateData.toString());
        return phoneStateData;
    }

    public final void setTimeAtHangup(long l) {
        timeAtHangup = l;
        saveValue("timeAtHangup", l);
    }

    public final String getFormattedNumber() {
        return formattedNumber;
    }

    public final void setFormattedNumber(String str) {
        CalldoradoLog.log(TAG, "setFormattedNumber()     fNumber = " + str);
        // Null and empty input are both stored as an empty string.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        formattedNumber = str;
        saveValue("formattedNumber", formattedNumber);
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final void setBlocked(boolean blocked) {
        CalldoradoLog.log(TAG, "setBlocked()   blocked = " + blocked);
        this.blocked = blocked;
        saveValue("blocked", blocked);
    }

    public final long getTimeWhenCallWasInitiated() {
        return timeWhenCallWasInitiated;
    }

    public final void setTimeWhenCallWasInitiated(long l) {
        CalldoradoLog.log(TAG, "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + l);
        // Copying the old value first keeps one step of history. Swapping these two lines would
        // make both times equal.
        this.timeWhenPreviousCallWasInitiated = this.timeWhenCallWasInitiated;
        this.timeWhenCallWasInitiated = l;

        saveValue("mTimeWhenCallWasInitiated", l);
        saveValue("mPreviousTimeWhenCallWasInitiated", this.timeWhenPreviousCallWasInitiated);
    }

    public final long getTimeAtHangup() {
        return timeAtHangup;
    }

    public final boolean isMutePressed() {
        return isMutePressed;
    }

    public final void setMutePressed(boolean mutePressed) {
        isMutePressed = mutePressed;
        saveValue("isMutePressed", isMutePressed);
    }

    public final int getPhoneState() {
        return phoneState;
    }

    public final void setPhoneState(int i) {
        phoneState = i;
        saveValue("mPhoneState", i);
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(String str) {
        CalldoradoLog.log(TAG, "setPhoneNumber()    number = " + str);
        if (str == null) {
            str = "";
        }
        // Null becomes empty, and surrounding whitespace is trimmed before the number is kept and
        // saved.
        phoneNumber = str.trim();
        saveValue("phoneNumber", phoneNumber);
    }

    public final long getCurrentCallLength() {
        CalldoradoLog.log(TAG, "getCurrentCallLength: " + currentCallLength);
        return currentCallLength;
    }

    public final void setCurrentCallLength(long ml) {
        // Converts milliseconds to whole seconds by integer division. For example, 2500 gives 2,
        // and anything under 1000 gives 0.
        long callLenghtMl = (ml >= 1000) ? ml/1000 : 0;
        CalldoradoLog.log(TAG, "setCurrentCallLength: " + ml + ", in seconds " + (callLenghtMl));
        currentCallLength = callLenghtMl;
        saveValue("mLastCallLength", currentCallLength);
    }


    /**
     * Only this getter and its setter are synchronized; the other accessors take no lock.
     */
    public final synchronized boolean isLastCallSuccessful() {
        return this.lastCallCompleted;
    }

    public final synchronized void setLastCallSuccessful(boolean z) {
        this.lastCallCompleted = z;
        saveValue("mIsTheLastCallSuccessful", z);
    }

    public final boolean isIncomingCall() {
        return incomingCall;
    }

    public final void setIncomingCall(boolean isIncoming) {
        CalldoradoLog.log(TAG, "setIncomingCall()     mIsIncoming = " + isIncoming);
        this.incomingCall = isIncoming;
        saveValue("mIsIncoming", isIncoming);
    }

    @Override
    public String toString() {
        // fromString depends on this exact order, these labels and this quoting. Renaming a label,
        // inserting a field before formattedNumber or changing the ", " separator shifts the
        // offsets it uses.
        return "PhoneStateData{" +
                "sdf=" + sdf +
                ", incomingCall=" + incomingCall +
                ", phoneState=" + ((phoneState == TelephonyManager.CALL_STATE_OFFHOOK) ? "offhook" : (phoneState == TelephonyManager.CALL_STATE_RINGING) ? "ringing" : (phoneState == TelephonyManager.CALL_STATE_IDLE) ? "idle" : "unknown") +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", currentCallCompleted=" + lastCallCompleted +
                ", blocked=" + blocked +
                ", currentCallLength=" + currentCallLength +
                ", timeWhenCallWasInitiated=" + timeWhenCallWasInitiated +
                ", timeWhenPreviousCallWasInitiated=" + timeWhenPreviousCallWasInitiated +
                ", isMutePressed=" + isMutePressed +
                ", timeAtHangup=" + timeAtHangup +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", phoneStateSharedPreference=" + phoneStateSharedPreference +
                '}';
    }


}
