/*
 * Handles two broadcasts for a call reminder: a show action that parses a Search from the "search"
 * extra and posts a notification, and a dismiss action that removes the notification and records
 * its state. The show path posts only when a notification id came with the intent,
 * ViewUtils.isEnabled holds, call reminders are enabled in settings and a phone number exists.
 * Once the Search is parsed, it is stored in the client config whether or not anything was posted.
 * Tapping the notification opens CallerIdActivity with the same data, and deleting it sends the
 * dismiss action back to this receiver through getBroadcastIntent.
 */
package com.calldorado.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.core.ResourceStrings;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.data.Search;
import com.calldorado.util.ViewUtils;
import com.calldorado.util.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallReminderNotificationReceiver extends BroadcastReceiver {
    /**
     * Byte table read by decodeString; entries 8 and 38 are also read directly in
     * getBroadcastIntent to derive the keys passed to decodeString.
     */
    private static byte[] encodedStrings = null;
    private static int seed;
    private static final String TAG;
    /**
     * Set to the caller name on the show path when one exists; it lives on this receiver instance
     * only.
     */
    private String name;

    static {
        // Must run before any decodeString call, because decodeString reads encodedStrings.
        initEncodedStrings();
        TAG = CallReminderNotificationReceiver.class.getSimpleName();
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{121, 7, -66, -37, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
                -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        seed = 42;
    }

    // Decodes an obfuscated string stored in encodedStrings
    private static String decodeString(int lengthKey, short indexKey, byte valueKey) {
        // Each key is mapped to the first output byte, the output length and a start index by a
        // fixed linear formula; for example lengthKey 1 gives a length of 23 - 9 = 14. Every later
        // byte is the previous one plus the next table entry minus 8.
        int value = 103 - valueKey * 6;
        int length = 23 - lengthKey * 9;
        int index = 25 - indexKey * 22;
        byte[] data = CallReminderNotificationReceiver.encodedStrings;
        byte[] result = new byte[length];
        int pos;
        if (data == null) {
            value = length + index - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            // index is advanced before the table is read, so the first entry used is the one after
            // the start index.
            index++;
            result[pos] = (byte) value;
            if (next == length) {
                // new String(bytes, 0) uses 0 as the high byte, so each result byte becomes
                // exactly one char in the range 0 to 255.
                return new String(result, 0);
            }
            value = value + data[index] - 8;
            pos = next;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CalldoradoLog.debug(TAG, "onReceive: starts");
        if (intent != null) {
            // -1 marks a missing id, which blocks both posting and dismissing below.
            int notificationId = intent.getIntExtra("notificationId", -1);
            String searchJson = intent.getStringExtra("search");
            String phoneStateData = intent.getStringExtra("phoneStateData");
            String screenName = intent.getStringExtra("screenName");
            // Defaults to 1; it is only logged and passed on to the activity intent.
            int screenType = intent.getIntExtra("screen_type", 1);
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
                try {
                    Search search = Search.fromJson(new JSONObject(searchJson));
                    CalldoradoLog.debug(TAG, "onReceive: search phone" + search.toString());
                    String displayName = search.getCallerId();
                    String phone = search.getFormattedNumber();
                    // Falls back to the raw search number when there is no formatted number; if
                    // both are empty, no notification is posted.
                    if (TextUtils.isEmpty(phone)) {
                        phone = search.getSearchNumber();
                    }
                    String text;
                    // Example: name N and phone P give the text "N P"; with no name the text is
                    // just "P".
                    if (!TextUtils.isEmpty(displayName)) {
                        CalldoradoLog.debug(TAG, "notificationBuilder: Name on");
                        text = displayName + " " + phone;
                        this.name = displayName;
                    } else {
                        CalldoradoLog.debug(TAG, "notificationBuilder: No name");
                        text = phone;
                    }
                    // Any screen name other than the primary or secondary one from ResourceStrings
                    // is replaced by the default screen name, which becomes the notification
                    // title.
                    if (!screenName.equals(ResourceStrings.getInstance(context).primaryScreenName)) {
                        if (!screenName.equals(ResourceStrings.getInstance(context).secondaryScreenName)) {
                            CalldoradoLog.info(TAG, "screenType " + screenType);
                            screenName = ResourceStrings.getInstance(context).defaultScreenName;
                        }
                    }
                    if (notificationId != -1 && ViewUtils.isEnabled(context)) {
                        if (Calldorado.getSettings(context).isCallReminderEnabled() && !TextUtils.isEmpty(phone)) {
                            showNotification(notificationId, search, phoneStateData, text, screenName, screenType, context);
                        }
                    }
                    // Runs whether or not a notification was posted.
                    CalldoradoApplication.getInstance(context).getClientConfig().setSearch(search, TAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Checked separately from the show action, so an intent runs only the branch that
            // matches its action.
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
                CalldoradoLog.info(TAG, "Notification dismissed");
                if (notificationId != -1) {
                    NotificationUtils.removeNotification(context, notificationId);
                    // Records "none:0" for this id after the notification is removed.
                    NotificationUtils.saveNotificationState(context, "none:0", notificationId);
                }
            }
        }
    }

    /**
     * Builds the delete intent aimed at this receiver, with the id as an extra so the dismiss
     * branch can remove the notification and record it. The request code is the notification id,
     * and FLAG_CANCEL_CURRENT replaces any earlier pending intent for that id.
     */
    private PendingIntent getBroadcastIntent(Context context, int notificationId, String action) {
        try {
            Intent intent = new Intent(context, CallReminderNotificationReceiver.class);
            intent.putExtra("notificationId", notificationId);
            String packageName;
            // Looks the value up reflectively through decoded class and method names
            try {
                byte classSeed = (byte) encodedStrings[38];
                byte classSeedNext = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decodeString(classSeed, classSeedNext, (byte) classSeedNext));
                byte methodSeed = (byte) (encodedStrings[8] - 1);
                byte baseSeed = (byte) encodedStrings[38];
                packageName = (String) targetClass.getMethod(decodeString(methodSeed, baseSeed, (byte) baseSeed), null).invoke(context, null);
            } catch (Throwable e) {
                // Reflection wraps errors thrown inside the invoked method, so the underlying
                // cause is rethrown when there is one.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The String returned by the reflective call on the context becomes the target package
            // of the broadcast.
            intent.setPackage(packageName);
            intent.setAction(action);
            return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Throwable throwable) {
            // Failures propagate unchanged through sneakyThrow; exceptions reaching
            // showNotification are logged by its catch and nothing is posted.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Renders the avatar view from CalldoradoCircleImageViewHelper into a bitmap for the large
     * icon. Uses the screen name as the title and the name-and-number text as the body, and posts
     * under the notification id, so a later post with the same id replaces this one.
     */
    private void showNotification(int notificationId, Search search, String phoneStateData, String text, String screenName, int screenType, Context context) {
        try {
            CalldoradoCircleImageViewHelper calldoradoCircleImageViewHelper = new CalldoradoCircleImageViewHelper(context);
            calldoradoCircleImageViewHelper.setView(false, search, 6);
            Bitmap avatar = viewToBitmap(calldoradoCircleImageViewHelper.getCircleImageView());
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(context, "CallReminderNotificationReceiver");
            builder.setLargeIcon(avatar);
            builder.setSmallIcon(android.R.drawable.ic_menu_call);
            builder.setContentTitle(screenName);
            builder.setContentText(text);
            builder.setContentIntent(getActivityIntent(context, Search.toJson(search).toString(), phoneStateData, screenType, notificationId));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text);
            builder.setStyle(bigTextStyle);
            builder.setDeleteIntent(getBroadcastIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
            // On Android O and later the channel must exist before notify; creating it again with
            // the same id does not add a second channel.
            createNotificationChannel(context);

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
        } catch (Exception e) {
            CalldoradoLog.error(TAG, e.getMessage());
        }
    }

    /**
     * The request code is the current time masked to its low 28 bits (268435455 is 0x0FFFFFFF), so
     * successive notifications get separate pending intents. For example, a time ending in hex
     * 12345678 gives 0x02345678.
     */
    private PendingIntent getActivityIntent(Context context, String searchJson, String phoneStateData, int screenType, int notificationId) {
        CalldoradoLog.debug(TAG, "getActivityIntent: " + searchJson);
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("aftercallFromNotification", true);
        intent.putExtra("search", searchJson);
        intent.putExtra("phoneStateData", phoneStateData);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("screen_type", screenType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
        return PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 268435455), intent, 0);
    }

    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CallReminderNotificationReceiver", TAG, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(TAG);
            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    public static Bitmap viewToBitmap(View view) {
        // The view's layout params must hold positive pixel sizes: createBitmap rejects zero or
        // negative sizes such as MATCH_PARENT (-1). The view is laid out at that size before it is
        // drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        return bitmap;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets callers write throw sneakyThrow(t), so the compiler sees a
        // thrown RuntimeException while t itself propagates.
        throw (T) thrown;
    }

}
