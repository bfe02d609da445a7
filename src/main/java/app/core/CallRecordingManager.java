/*
 * A process-wide instance wraps one SharedPreferences file. refresh caches the two feature flags
 * in fields, and they are read back from memory. The recording state and caller entries are read
 * or written straight through the file. Mute and hang-up go to system services, and readLastCall
 * queries the call log on a new thread and posts the result through the CallbackHandler.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;

/**
 * Call recording settings of the in-call window, the microphone mute, the caller names shown for
 * numbers and the reading of the last call-log entry.
 */
public final class CallRecordingManager {
    private static CallRecordingManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Cached copies that change only when refresh runs, so writes to the file by other code are
     * not seen until then.
     */
    private boolean featureEnabled;
    private boolean recordingEnabled;

    private CallRecordingManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("cdo_call_recording", Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized CallRecordingManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep an activity alive;
            // later calls ignore their argument.
            instance = new CallRecordingManager(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        featureEnabled = prefs.getBoolean("featureEnabled", false);
        recordingEnabled = prefs.getBoolean("recordingEnabled", false);
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public int getRecordingState() {
        // Read from the file on every call, unlike the two cached flags; 0 when nothing was ever
        // stored.
        return prefs.getInt("recordingState", 0);
    }

    /**
     * Mutes the device microphone for the whole system, not only for this app.
     */
    public void setMuted(boolean muted) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(muted);
    }

    /**
     * Hangs up the running call (needs ANSWER_PHONE_CALLS).
     */
    @SuppressWarnings("deprecation")
    public void endCall() {
        // Below API 28, or without the permission, this does nothing and reports nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context.checkCallingOrSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                == PackageManager.PERMISSION_GRANTED) {
            ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
        }
    }

    public void saveCallerInfo(String number, String callerId) {
        // Stored under caller_ followed by the number exactly as given, so a differently formatted
        // number gets its own key; saving again for the same number replaces the entry.
        prefs.edit().putString("caller_" + number, callerId).apply();
    }

    /**
     * Reads the newest call-log entry on a worker thread and hands it to the handler's listener on
     * the handler's thread.
     */
    public void readLastCall(final CallbackHandler handler) {
        new Thread(() -> {
            ThreadWorkResult result = null;
            // Without READ_CALL_LOG the query is skipped and the listener still receives null.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE},
                        null, null, CallLog.Calls.DATE + " DESC")) {
                    // Sorted by date, newest first, so the first row is the latest call; an empty
                    // log leaves result null.
                    if (c != null && c.moveToFirst()) {
                        // Column indexes follow the projection order: number, duration, date,
                        // type.
                        result = new ThreadWorkResult(c.getString(0), c.getLong(1), c.getLong(2), c.getInt(3));
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Copied into an effectively final variable so the posted lambda can capture it.
            final ThreadWorkResult found = result;
            handler.post(() -> handler.getListener().onResult(found));
        }).start();
    }
}
