/*
 * Posts an app-update notification on the show action, either when the intent carries
 * skipConditions=true or when ConfigUtils.isAllowed passes for "notification". Tapping it opens
 * the launch activity of the package obtained through decodeString and reflection, marked with
 * updateOptinFromNotification, and the notification cancels itself. If the package has no launch
 * activity, the content intent is null and the notification is posted without one. Deleting it
 * sends a dismiss action back here, which is only logged.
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

import com.calldorado.android.XMLAttributes;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.ViewUtils;
import com.calldorado.util.ConfigUtils;

public class UpdateNotificationReceiver extends BroadcastReceiver {
    /**
     * Entries 4 and 38 also supply decodeString keys in getBroadcastIntent and getActivityIntent;
     * the static block fills the table before any use.
     */
    private static byte[] encodedStrings = null;
    private static int seed;
    private static final String TAG;

    static {
        initEncodedStrings();
        TAG = UpdateNotificationReceiver.class.getSimpleName();
    }

    private void showNotification(Context context, int notificationId) {
        try {
            XMLAttributes attributes = XMLAttributes.getInstance(context);
            Bitmap icon = BitmapFactory.decodeByteArray(attributes.getAppIconBytes(), 0, attributes.getAppIconBytes().length);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "UpdateNotificationReceiver");
            builder.setLargeIcon(icon);
            builder.setSmallIcon(android.R.drawable.ic_dialog_info);
            builder.setContentTitle(ResourceStrings.getInstance(context).updateTitle);
            builder.setContentText(getContentText(context));
            builder.setContentIntent(getActivityIntent(context));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(getContentText(context));
            builder.setStyle(bigTextStyle);
            builder.setDeleteIntent(getBroadcastIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
            // Auto-cancel removes the notification when it is tapped.
            builder.setAutoCancel(true);
            createNotificationChannel(context);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
        } catch (Exception e) {
            CalldoradoLog.error(TAG, e.getMessage());
        }
    }

    private static PendingIntent getBroadcastIntent(Context context, int notificationId, String action) {
        try {
            Intent intent = new Intent(context, UpdateNotificationReceiver.class);
            intent.putExtra("notificationId", notificationId);
            String packageName;
            // Looks the value up reflectively through decoded class and method names
            try {
                byte classSeed = (byte) (encodedStrings[38] - 1);
                byte classSeedNegated = (byte) -classSeed;
                Class<?> targetClass = Class.forName(decodeString(classSeed, classSeedNegated, (byte) classSeedNegated));
                byte methodSeed = (byte) -encodedStrings[4];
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

    // Decodes an obfuscated string stored in encodedStrings
    private static String decodeString(short indexKey, int valueKey, int lengthKey) {
        // In this variant the start index is indexKey + 4 with no scaling, and each later byte
        // subtracts the next table entry: the previous value minus the entry minus 8.
        int value = 103 - valueKey * 6;
        int index = indexKey + 4;
        int length = lengthKey * 9 + 14;
        byte[] data = encodedStrings;
        byte[] result = new byte[length];
        // Starting at -1 lets the pre-increment write the first byte at position 0.
        int pos = -1;
        int last = length - 1;
        if (data == null) {
            value = value + -index - 8;
        }
        while (true) {
            pos++;
            result[pos] = (byte) value;
            // index is advanced before the table is read, so the first entry used is the one after
            // the start index.
            index++;
            if (pos == last) {
                return new String(result, 0);
            }
            value = value + -data[index] - 8;
        }
    }

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("UpdateNotificationReceiver", TAG, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(TAG);
            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    private static PendingIntent getActivityIntent(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName;
            // Looks the value up reflectively through decoded class and method names
            try {
                byte classSeed = (byte) (encodedStrings[38] - 1);
                byte classSeedNegated = (byte) -classSeed;
                Class<?> targetClass = Class.forName(decodeString(classSeed, classSeedNegated, (byte) classSeedNegated));
                byte methodSeed = (byte) -encodedStrings[4];
                byte baseSeed = (byte) encodedStrings[38];
                packageName = (String) targetClass.getMethod(decodeString(methodSeed, baseSeed, (byte) baseSeed), null).invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The launch activity lookup can return null for a package with no launcher entry,
            // which is handled below.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                CalldoradoLog.debug(TAG, "getActivityIntent: Could find a main activity for current package.");
                launchIntent.putExtra("updateOptinFromNotification", true);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return PendingIntent.getActivity(context, 0, launchIntent, 0);
            }
            CalldoradoLog.debug(TAG, "getActivityIntent: Could NOT find main activity for package.");
            // A null result becomes the notification's content intent, so tapping it opens
            // nothing.
            return null;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static String getContentText(Context context) {
        // Replaces the literal "app_name" placeholder in updateText with the app name.
        return ResourceStrings.getInstance(context).updateText.replace("app_name", ViewUtils.getAppName(context));
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{32, -4, 123, 80, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7,
                -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        seed = 170;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CalldoradoLog.info(TAG, "onReceive");
        // A null intent or a null action is ignored.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
                // skipConditions bypasses the ConfigUtils check. A missing id defaults to 0.
                if (intent.getBooleanExtra("skipConditions", false)) {
                    showNotification(context, intent.getIntExtra("notificationId", 0));
                } else {
                    if (ConfigUtils.isAllowed(context, "notification")) {
                        showNotification(context, intent.getIntExtra("notificationId", 0));
                    }
                }

            }
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
                CalldoradoLog.info(TAG, "Notification dismissed");
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
