/*
 * Holds twelve on-off caller-ID settings as an immutable value. load reads them from the shared
 * "cdo_settings" preferences and save writes them back under the same keys. Changing a setting
 * means building a new Setting and saving it. Several accessors read the same field under
 * different names, and a few derived checks combine fields, such as isContactsEnabled and
 * isDisabled.
 */
package com.calldorado.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * The user's caller-ID settings. They live in the "cdo_settings" preferences that the settings
 * screen writes, one boolean per key, each on by default.
 */
public class Setting implements Serializable {
    /**
     * Both load and save use this file name, so renaming it would detach the settings from the
     * stored values.
     */
    public static final String PREFS = "cdo_settings";

    /**
     * The fields are final, so a Setting never changes after it is built.
     */
    private final boolean wic;
    private final boolean wicInContacts;
    private final boolean redial;
    private final boolean redialInContacts;
    private final boolean missedCall;
    private final boolean missedCallInContacts;
    private final boolean completedCall;
    private final boolean completedCallInContacts;
    private final boolean unknownCaller;
    private final boolean location;
    private final boolean tutorials;
    private final boolean notifications;

    /**
     * Twelve positional booleans: swapping two arguments still compiles, so callers must keep this
     * order, which load follows.
     */
    public Setting(boolean wic, boolean wicInContacts, boolean redial, boolean redialInContacts,
                   boolean missedCall, boolean missedCallInContacts, boolean completedCall,
                   boolean completedCallInContacts, boolean unknownCaller, boolean location,
                   boolean tutorials, boolean notifications) {
        this.wic = wic;
        this.wicInContacts = wicInContacts;
        this.redial = redial;
        this.redialInContacts = redialInContacts;
        this.missedCall = missedCall;
        this.missedCallInContacts = missedCallInContacts;
        this.completedCall = completedCall;
        this.completedCallInContacts = completedCallInContacts;
        this.unknownCaller = unknownCaller;
        this.location = location;
        this.tutorials = tutorials;
        this.notifications = notifications;
    }

    /**
     * Each key that is missing reads as true. On a fresh install every flag is therefore on, and
     * isDisabled returns false.
     */
    public static Setting load(Context context) {
        SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return new Setting(p.getBoolean("wic", true), p.getBoolean("wicInContacts", true),
                p.getBoolean("redial", true), p.getBoolean("redialInContacts", true),
                p.getBoolean("missedCall", true), p.getBoolean("missedCallInContacts", true),
                p.getBoolean("completedCall", true), p.getBoolean("completedCallInContacts", true),
                p.getBoolean("unknownCaller", true), p.getBoolean("location", true),
                p.getBoolean("tutorials", true), p.getBoolean("notifications", true));
    }

    /**
     * Writes the same twelve keys that load reads. apply commits in the background and reports no
     * failure, so a load right after this may see old values only if another process changed the
     * file.
     */
    public void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("wic", wic).putBoolean("wicInContacts", wicInContacts)
                .putBoolean("redial", redial).putBoolean("redialInContacts", redialInContacts)
                .putBoolean("missedCall", missedCall).putBoolean("missedCallInContacts", missedCallInContacts)
                .putBoolean("completedCall", completedCall).putBoolean("completedCallInContacts", completedCallInContacts)
                .putBoolean("unknownCaller", unknownCaller).putBoolean("location", location)
                .putBoolean("tutorials", tutorials).putBoolean("notifications", notifications).apply();
    }

    public boolean isWicEnabled() {
        return wic;
    }

    public boolean isWicInContactsEnabled() {
        return wicInContacts;
    }

    public boolean isRedialEnabled() {
        return redial;
    }

    public boolean isRedialInContactsEnabled() {
        return redialInContacts;
    }

    public boolean isMissedCallEnabled() {
        return missedCall;
    }

    public boolean isMissedCallInContactsEnabled() {
        return missedCallInContacts;
    }

    public boolean isCompletedCallEnabled() {
        return completedCall;
    }

    public boolean isCompletedCallInContactsEnabled() {
        return completedCallInContacts;
    }

    public boolean isUnknownCallerEnabled() {
        return unknownCaller;
    }

    public boolean isLocationEnabled() {
        return location;
    }

    public boolean isTutorialsEnabled() {
        return tutorials;
    }

    public boolean isNotificationsEnabled() {
        return notifications;
    }

    /**
     * Returns the same field as isWicInContactsEnabled; the accessors below likewise mirror their
     * "Enabled" counterparts.
     */
    public boolean isWicInContacts() {
        return wicInContacts;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public boolean isMissedCallInContacts() {
        return missedCallInContacts;
    }

    public boolean isCompletedCall() {
        return completedCall;
    }

    public boolean isCompletedCallInContacts() {
        return completedCallInContacts;
    }

    /**
     * An outgoing call that nobody answered shows the redial screen.
     */
    public boolean isNoAnswer() {
        return redial;
    }

    /**
     * Reads redialInContacts, mirroring how isNoAnswer reads redial.
     */
    public boolean isNoAnswerInContacts() {
        return redialInContacts;
    }

    public boolean isUnknownCaller() {
        return unknownCaller;
    }

    /**
     * True when some after-call screen is on for contacts.
     */
    public boolean isContactsEnabled() {
        // Looks at only the three after-call flags for contacts; for example, with
        // missedCallInContacts on and the other two off, it returns true. wicInContacts does not
        // count here.
        return completedCallInContacts || missedCallInContacts || redialInContacts;
    }

    /**
     * The user keeps the module's notifications, the invitation to opt in again among them.
     */
    public boolean isReoptinAllowed() {
        return notifications;
    }

    /**
     * True when every caller-ID screen is off.
     */
    /**
     * The call-back reminder is one of the module's notifications.
     */
    public boolean isCallReminderEnabled() {
        // Returns the same flag as isReoptinAllowed, so the two always agree.
        return notifications;
    }

    /**
     * Location, tutorials and notifications do not count. For example, with all nine screen flags
     * off and notifications on, this returns true.
     */
    public boolean isDisabled() {
        return !(wic || wicInContacts || redial || redialInContacts || missedCall || missedCallInContacts
                || completedCall || completedCallInContacts || unknownCaller);
    }

    @Override
    public String toString() {
        return "Setting{wic=" + wic + ", wicInContacts=" + wicInContacts + ", redial=" + redial
                + ", redialInContacts=" + redialInContacts + ", missedCall=" + missedCall
                + ", missedCallInContacts=" + missedCallInContacts + ", completedCall=" + completedCall
                + ", completedCallInContacts=" + completedCallInContacts + ", unknownCaller=" + unknownCaller
                + ", location=" + location + ", tutorials=" + tutorials + ", notifications=" + notifications + "}";
    }
}
