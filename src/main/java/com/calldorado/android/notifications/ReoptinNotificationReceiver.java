/*
 * On the show action, and only while the client config enables re-opt-in, posts a notification
 * inviting the user back into the app. If ViewUtils.isEnabled is false it posts without further
 * checks; otherwise the settings must also allow re-opt-in, and the body and button label switch
 * to their enabled variants. The body and its single action button both open the launch activity
 * of the package obtained through decodeString and reflection, marked with
 * reOptinFromNotification. Deleting the notification sends a dismiss action back here, which is
 * only logged.
 */
package com.calldorado.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.core.ResourceStrings;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.ViewUtils;

public class ReoptinNotificationReceiver extends BroadcastReceiver {
    /**
     * Only its lowest bit is used, as a decodeString key in getBroadcastIntent and
     * getActivityIntent.
     */
    private static int seed;
    private static byte[] encodedStrings = null;
    private static final String TAG;

    static {
        initEncodedStrings();
        TAG = ReoptinNotificationReceiver.class.getSimpleName();
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{97, 35, -100, 44, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
                27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        seed = 23;
    }

    // Decodes an obfuscated string stored in encodedStrings
    private static String decodeString(short indexKey, byte valueKey, short lengthKey) {
        // Keys map as index = indexKey * 22 + 4 and length = lengthKey * 9 + 14, so lengthKey 1
        // gives 23 bytes. The first byte is value, and each later byte adds the next table entry
        // minus 8.
        int value = 103 - valueKey * 6;
        int index = indexKey * 22 + 4;
        int length = lengthKey * 9 + 14;
        byte[] data = ReoptinNotificationReceiver.encodedStrings;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            int previousIndex = index;
            index++;
            value = last + previousIndex - 8;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // Here the table is read before index is advanced, so the first entry used is at the
            // start index itself.
            result[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(result, 0);
            }
            byte step = data[index];
            index++;
            value = value + step - 8;
            pos = next;
        }
    }

    /**
     * The large icon comes from the app icon bytes in XMLAttributes, and #APP_NAME in the title
     * and body is replaced with the app name. The same kind of activity intent serves as both the
     * content intent and the action button.
     */
    private void showNotification(Context context, int notificationId) {
        try {
            XMLAttributes attributes = XMLAttributes.getInstance(context);
            Bitmap icon = BitmapFactory.decodeByteArray(attributes.getAppIconBytes(), 0, attributes.getAppIconBytes().length);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ReoptinNotificationReceiver");
            builder.setLargeIcon(icon);
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            builder.setContentTitle(ResourceStrings.getInstance(context).reoptinTitle.replace("#APP_NAME", ViewUtils.getAppName(context)));
            builder.setContentText(getContentText(context));
            builder.setContentIntent(getActivityIntent(context));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.addAction(android.R.drawable.ic_menu_directions, getActionLabel(context), getActivityIntent(context));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(getContentText(context));
            builder.setStyle(bigTextStyle);
            // The delete intent targets this receiver with the dismiss action and the same id as
            // request code.
            builder.setDeleteIntent(getBroadcastIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
            createNotificationChannel(context);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
        } catch (Exception e) {
            CalldoradoLog.error(TAG, e.getMessage());
        }
    }

    private static PendingIntent getBroadcastIntent(Context context, int notificationId, String action) {
        try {
            Intent intent = new Intent(context, ReoptinNotificationReceiver.class);
            intent.putExtra("notificationId", notificationId);
            String packageName;
            // Looks the value up reflectively through decoded class and method names
            try {
                byte classSeed = (byte) encodedStrings[38];
                byte classSeedNext = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decodeString(classSeed, classSeedNext, (byte) classSeedNext));
                // seed & 1 keeps only the low bit, so the key is 0 or 1; with seed 23 it is 1.
                byte methodSeed = (byte) (seed & 1);
                byte baseSeed = (byte) encodedStrings[38];
                packageName = (String) targetClass.getMethod(decodeString(methodSeed, baseSeed, (byte) baseSeed), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(packageName);
            intent.setAction(action);
            return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("ReoptinNotificationReceiver", TAG, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(TAG);
            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Uses request code 0 and flags 0, so an equal launch intent gets back the same pending
     * intent; the content intent and the action button therefore share one.
     */
    private static PendingIntent getActivityIntent(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName;
            // Looks the value up reflectively through decoded class and method names
            try {
                byte classSeed = (byte) encodedStrings[38];
                byte classSeedNext = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decodeString(classSeed, classSeedNext, (byte) classSeedNext));
                byte methodSeed = (byte) (seed & 1);
                byte baseSeed = (byte) encodedStrings[38];
                packageName = (String) targetClass.getMethod(decodeString(methodSeed, baseSeed, (byte) baseSeed), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            launchIntent.putExtra("reOptinFromNotification", true);
            // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task, clearing the
            // app's existing task.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return PendingIntent.getActivity(context, 0, launchIntent, 0);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static CharSequence getActionLabel(Context context) {
        String label = ResourceStrings.getInstance(context).reoptinActionText;
        return ViewUtils.isEnabled(context) ? ResourceStrings.getInstance(context).reoptinActionTextEnabled : label;
    }

    /**
     * Chooses reoptinTextEnabled when ViewUtils.isEnabled holds and reoptinText otherwise, then
     * fills in the app name.
     */
    private static String getContentText(Context context) {
        String text = ResourceStrings.getInstance(context).reoptinText;
        return (ViewUtils.isEnabled(context) ? ResourceStrings.getInstance(context).reoptinTextEnabled : text).replace("#APP_NAME", ViewUtils.getAppName(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When re-opt-in is disabled in the client config, both actions are ignored.
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        if (intent != null) {
            if (config.isReoptinEnabled()) {
                if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
                    // Example: with the view disabled, posting ignores isReoptinAllowed; with it
                    // enabled, isReoptinAllowed must be true. A missing id defaults to 0.
                    if (!ViewUtils.isEnabled(context)) {
                        showNotification(context, intent.getIntExtra("notificationId", 0));
                    } else if (ViewUtils.isEnabled(context) && Calldorado.getSettings(context).isReoptinAllowed()) {
                        showNotification(context, intent.getIntExtra("notificationId", 0));
                    }
                }
                if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
                    CalldoradoLog.info(TAG, "Notification dismissed");
                }
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
