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
    private static byte[] encodedStrings = null;
    private static int seed;
    private static final String TAG;
    private String name;

    static {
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
            index++;
            result[pos] = (byte) value;
            if (next == length) {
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
            int intExtra = intent.getIntExtra("notificationId", -1);
            String stringExtra = intent.getStringExtra("search");
            String stringExtra2 = intent.getStringExtra("phoneStateData");
            String stringExtra3 = intent.getStringExtra("screenName");
            int intExtra2 = intent.getIntExtra("screen_type", 1);
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
                try {
                    Search search = Search.fromJson(new JSONObject(stringExtra));
                    CalldoradoLog.debug(TAG, "onReceive: search phone" + search.toString());
                    String displayName = search.getCallerId();
                    String phone = search.getFormattedNumber();
                    if (TextUtils.isEmpty(phone)) {
                        phone = search.getSearchNumber();
                    }
                    String text;
                    if (!TextUtils.isEmpty(displayName)) {
                        CalldoradoLog.debug(TAG, "notificationBuilder: Name on");
                        text = displayName + " " + phone;
                        this.name = displayName;
                    } else {
                        CalldoradoLog.debug(TAG, "notificationBuilder: No name");
                        text = phone;
                    }
                    if (!stringExtra3.equals(ResourceStrings.getInstance(context).primaryScreenName)) {
                        if (!stringExtra3.equals(ResourceStrings.getInstance(context).secondaryScreenName)) {
                            CalldoradoLog.info(TAG, "screenType " + intExtra2);
                            stringExtra3 = ResourceStrings.getInstance(context).defaultScreenName;
                        }
                    }
                    if (intExtra != -1 && ViewUtils.isEnabled(context)) {
                        if (Calldorado.getSettings(context).isCallReminderEnabled() && !TextUtils.isEmpty(phone)) {
                            showNotification(intExtra, search, stringExtra2, text, stringExtra3, intExtra2, context);
                        }
                    }
                    CalldoradoApplication.getInstance(context).getClientConfig().setSearch(search, TAG);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
                CalldoradoLog.info(TAG, "Notification dismissed");
                if (intExtra != -1) {
                    NotificationUtils.removeNotification(context, intExtra);
                    NotificationUtils.saveNotificationState(context, "none:0", intExtra);
                }
            }
        }
    }

    private PendingIntent getBroadcastIntent(Context context, int i, String str) {
        try {
            Intent intent = new Intent(context, CallReminderNotificationReceiver.class);
            intent.putExtra("notificationId", i);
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
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(packageName);
            intent.setAction(str);
            return PendingIntent.getBroadcast(context, i, intent, 268435456);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private void showNotification(int i, Search search, String str, String str2, String str3, int i2, Context context) {
        try {
            CalldoradoCircleImageViewHelper calldoradoCircleImageViewHelper = new CalldoradoCircleImageViewHelper(context);
            calldoradoCircleImageViewHelper.setView(false, search, 6);
            Bitmap viewToBitmap = viewToBitmap(calldoradoCircleImageViewHelper.getCircleImageView());
            NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(context, "CallReminderNotificationReceiver");
            builder.setLargeIcon(viewToBitmap);
            builder.setSmallIcon(android.R.drawable.ic_menu_call);
            builder.setContentTitle(str3);
            builder.setContentText(str2);
            builder.setContentIntent(getActivityIntent(context, Search.toJson(search).toString(), str, i2, i));
            builder.setPriority(0);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(str2);
            builder.setStyle(bigTextStyle);
            builder.setDeleteIntent(getBroadcastIntent(context, i, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
            createNotificationChannel2(context);

            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(i, builder.build());
        } catch (Exception unused) {
            CalldoradoLog.error(TAG, unused.getMessage());
        }
    }

    private PendingIntent getActivityIntent(Context context, String str, String str2, int i, int i2) {
        CalldoradoLog.debug(TAG, "getActivityIntent: " + str);
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("aftercallFromNotification", true);
        intent.putExtra("search", str);
        intent.putExtra("phoneStateData", str2);
        intent.putExtra("notificationId", i2);
        intent.putExtra("screen_type", i);
        intent.setFlags(343932932);
        return PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 268435455), intent, 0);
    }

    private void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("CallReminderNotificationReceiver", TAG, 3);
            notificationChannel.setDescription(TAG);
            ((NotificationManager) context.getSystemService(NotificationManager.class)).createNotificationChannel(notificationChannel);
        }
    }

    public static Bitmap viewToBitmap(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        return createBitmap;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
