package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.data.Setting;

import core.SpidStore;
import core.SyncTrigger;

public class PriorityIntentHandler extends ActionHandler {
    private static final String logTag = PriorityIntentHandler.class.getSimpleName();
    
    /**
     * Table read by decode; the static initializer fills it before any method can run.
     */
    private static byte[] encodedBytes;
    private static int seed;

    static {
        initEncodedStrings();
    }

    private static void initEncodedStrings() {
        encodedBytes = new byte[] {110, -36, -1, -73, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
                52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        seed = 133;

    }

    /**
     * Builds a string of 23 - lengthKey * 9 bytes: the first is startKey * 6 + 97, and each later
     * one adds the table entry at the current index, starting at 26 - offsetKey * 22, then
     * subtracts 8. For example offsetKey 1 starts reading at index 4, and lengthKey 1 gives 14
     * bytes. lengthKey 3 or more makes a negative size and throws.
     */
    private static String decode(short offsetKey, short lengthKey, short startKey) {
        int length = 23 - lengthKey * 9;
        byte[] data = encodedBytes;
        int index = 26 - offsetKey * 22;
        int value = startKey * 6 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            int current = index;
            index++;
            value = last + current - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            int next = pos + 1;
            // Stops right after writing position last, so exactly length bytes are filled and
            // length - 1 table entries are read from the start index.
            if (pos == last) {
                return new String(out, 0);
            }
            byte delta = data[index];
            index++;
            value = value + delta - 8;
            pos = next;
        }
    }
    

    public PriorityIntentHandler(Context context) {
        super(context);
        
    }
    
    /**
     * Public and static, so it can be called with any context and intent. Settings stay untouched
     * when the intent has no explicit package, the config is null or the package differs from the
     * reflected value; in every path that does not throw, both names are logged at the end.
     */
    public static void setPublicSettingsViaIntent(Context context, Intent intent) {
        try {
            String pkgNameSet = intent.getPackage();

            ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

            if (pkgNameSet != null && clientConfig != null) {
                Object reflectedValue;
                try {
                    // Keys come from fixed table positions, and the same keys are used again
                    // further down, so both reflective calls resolve the same class and method.
                    byte firstKey = (byte) -encodedBytes[2];
                    byte secondKey = (byte) encodedBytes[38];
                    Class<?> reflectedClass = Class.forName(decode(firstKey, secondKey, (byte) secondKey));
                    byte methodFirstKey = (byte) encodedBytes[38];
                    byte methodSecondKey = (byte) -encodedBytes[2];
                    // The method is looked up with no parameters and invoked on context.
                    reflectedValue = reflectedClass.getMethod(decode(methodFirstKey, methodSecondKey, (byte) methodSecondKey), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    // Reflection failures arrive wrapped; the cause, when present, is rethrown,
                    // and the outer catch passes it on through sneakyThrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                if (pkgNameSet.equals(reflectedValue)) {

                    // getSetting must return non-null. Each extra falls back to the stored value,
                    // so an intent carrying only wic false over a stored wic true gives a Setting
                    // that differs only in wic, with the other eleven flags kept.
                    Setting oldSetting = clientConfig.getSetting();
                    Setting newSetting = new Setting(intent.getBooleanExtra("wic", oldSetting.isWicEnabled()),
                            intent.getBooleanExtra("wic_in_contacts",
                                    oldSetting.isWicInContactsEnabled()),
                            intent.getBooleanExtra("redial", oldSetting.isRedialEnabled()),
                            intent.getBooleanExtra("redial_in_contacts",
                                    oldSetting.isRedialInContactsEnabled()),
                            intent.getBooleanExtra("missed_call",
                                    oldSetting.isMissedCallEnabled()),
                            intent.getBooleanExtra("missed_call_in_contacts",
                                    oldSetting.isMissedCallInContactsEnabled()),
                            intent.getBooleanExtra("completed_call",
                                    oldSetting.isCompletedCallEnabled()),
                            intent.getBooleanExtra("completed_call_in_contacts",
                                    oldSetting.isCompletedCallInContactsEnabled()),
                            intent.getBooleanExtra("unknown_caller",
                                    oldSetting.isUnknownCallerEnabled()),
                            intent.getBooleanExtra("location_enabled",
                                    oldSetting.isLocationEnabled()),
                            intent.getBooleanExtra("tutorials_enabled",
                                    oldSetting.isTutorialsEnabled()),
                            intent.getBooleanExtra("notifications_enabled",
                                    oldSetting.isNotificationsEnabled()));
                    // Saving, the version bump and the sync happen only when at least one flag
                    // differs, so repeating the same intent causes no further sync.
                    if (settingsChanged(oldSetting, newSetting)) {
                        clientConfig.setSetting(newSetting, logTag);
                        int oldPublicSettingsVersion = clientConfig.getPublicSettingsVersion();
                        // The version rises by one per applied change, for example 4 becomes 5.
                        clientConfig.setPublicSettingsVersion(oldPublicSettingsVersion + 1);

                        SyncTrigger syncTrigger = new SyncTrigger();

                        syncTrigger.requestSync(context, logTag);
                        
                    }

                    // Both logs run whenever the package matched, changed or not.
                    CalldoradoLog.d(logTag, "New settings from dev: " + newSetting.toString());
                    CalldoradoLog.d(logTag, "Current settings: " + oldSetting.toString());

                }
            }

            // The reflection runs again here, so both names are logged even when the package or
            // config was null; failures propagate as above.
            String reflectedName;
            try {
                byte firstKey = (byte) -encodedBytes[2];
                byte secondKey = (byte) encodedBytes[38];
                Class<?> reflectedClass = Class.forName(decode(firstKey, secondKey, (byte) secondKey));
                byte methodFirstKey = (byte) encodedBytes[38];
                byte methodSecondKey = (byte) -encodedBytes[2];
                reflectedName = (String) reflectedClass.getMethod(decode(methodFirstKey, methodSecondKey, (byte) methodSecondKey), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            CalldoradoLog.d(logTag, "Packagename from intent: " + pkgNameSet + ", current context packagename: " + reflectedName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }
    
    /**
     * Compares all twelve flags through their string forms, which for booleans gives the same
     * result as comparing the values; returns true when any differ and logs the result.
     */
    private static boolean settingsChanged(Setting oldSetting,
            Setting newSetting) {

        boolean hasChanges;
        if (String.valueOf(oldSetting.isWicEnabled()).equals(String.valueOf(newSetting.isWicEnabled()))
                && String.valueOf(oldSetting.isWicInContactsEnabled()).equals(String.valueOf(newSetting.isWicInContactsEnabled()))
                && String.valueOf(oldSetting.isCompletedCallEnabled()).equals(String.valueOf(newSetting.isCompletedCallEnabled()))
                && String.valueOf(oldSetting.isCompletedCallInContactsEnabled()).equals(String.valueOf(newSetting.isCompletedCallInContactsEnabled()))
                && String.valueOf(oldSetting.isLocationEnabled()).equals(String.valueOf(newSetting.isLocationEnabled()))
                && String.valueOf(oldSetting.isMissedCallEnabled()).equals(String.valueOf(newSetting.isMissedCallEnabled()))
                && String.valueOf(oldSetting.isMissedCallInContactsEnabled()).equals(String.valueOf(newSetting.isMissedCallInContactsEnabled()))
                && String.valueOf(oldSetting.isRedialEnabled()).equals(String.valueOf(newSetting.isRedialEnabled()))
                && String.valueOf(oldSetting.isRedialInContactsEnabled()).equals(String.valueOf(newSetting.isRedialInContactsEnabled()))
                && String.valueOf(oldSetting.isUnknownCallerEnabled()).equals(String.valueOf(newSetting.isUnknownCallerEnabled()))
                && String.valueOf(oldSetting.isTutorialsEnabled()).equals(String.valueOf(newSetting.isTutorialsEnabled()))
                && String.valueOf(oldSetting.isNotificationsEnabled()).equals(String.valueOf(newSetting.isNotificationsEnabled()))) {
            hasChanges = false;
        } else {
            hasChanges = true;
        }

        CalldoradoLog.d(logTag, "Changes detected = " + hasChanges);
        return hasChanges;
    }

    @Override
    public final void handleIntent(Intent intent) {
        // getAction must be non-null, as equals is called on it directly.
        if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag,
                        " processing intent ...");
                currentIntent = intent;
                if (intent != null) {
                    // Having only one of clid and spid falls through to the settings path, not the
                    // spid path.
                    if (intent.getStringExtra("clid") != null
                            && intent.getStringExtra("spid") != null) {
                            String spidFromIntent = intent
                                    .getStringExtra("spid");
                            if (spidFromIntent != null) {
                                String currentSpid;
                                SpidStore spidStore = serviceLocator
                                        .getSpidStore();
                                // With no current record, currentSpid becomes "0", so any other
                                // intent spid counts as different.
                                if (spidStore.getCurrent() != null) {
                                    currentSpid = spidStore.getCurrent()
                                            .getSpid();
                                } else {
                                    currentSpid = "0";
                                }

                                String lastSentSpid = serviceLocator
                                        .getSpidStore()
                                        .getLastSentSpid();
                                // A sync is requested only when the intent's spid differs from
                                // both the current one and the last one sent. With current "5" and
                                // last sent "3", intent "7" syncs, while "3" or "5" do not. A null
                                // last-sent spid never matches.
                                if (!currentSpid.equals(spidFromIntent)) {
                                    if (!spidFromIntent.equals(lastSentSpid)) {
                                        // The value saved as last sent is currentSpid, not the
                                        // intent's spid, and it is saved before the sync is
                                        // requested.
                                        serviceLocator
                                                .getSpidStore()
                                                .setLastSentSpid(currentSpid);

                                        SyncTrigger syncTrigger = new SyncTrigger();

                                        syncTrigger.requestSync(context,
                                                logTag);

                                    }
                                }
                            }
                    } else {

                        setPublicSettingsViaIntent(context, intent);
                    }
                }
            } else {
                // give control to the next handler
                if (nextHandler != null) {
                    nextHandler.handleIntent(intent);
                }
            }

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }

    /**
     * T is erased, so the original throwable is thrown unchecked; the return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
