/*
 * Posts a push as a custom notification in two steps: show() keeps the application context and the
 * content, collects the icon and banner urls that are set and starts a BitmapLoaderTask, which
 * calls onBitmapsLoaded with the images it got. That callback fills the RemoteViews, creates the
 * channel on Android O and later, and posts the notification with its tap intent. The content
 * lives in fields between the two calls, so a second show() on the same instance replaces what the
 * first callback reads.
 */
package app.fcm.dispatch;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.app.batterysaver.R;
import com.app.batterysaver.firebase.NotificationLauncher;

import java.util.ArrayList;
import java.util.Map;

import app.fcm.NotificationContent;
import app.fcm.image.BitmapLoaderTask;
import app.fcm.image.BitmapsCallback;

/**
 * Posts a push as a notification (header, footer, icon and banner), once its images are loaded. A tap
 * opens NotificationLauncher with the push's click value under "type" + its click type.
 */
class NotificationPresenter implements NotificationDispatcher.Presenter, BitmapsCallback {
    private static final String CHANNEL = "push";
    private Context context;
    private NotificationContent content;

    @Override
    public void show(Context context, NotificationContent content) {
        // The application context is kept because it is used later, when the images arrive, after
        // the caller may be gone.
        this.context = context.getApplicationContext();
        this.content = content;
        ArrayList<String> urls = new ArrayList<>();
        if (content.iconSrc != null) urls.add(content.iconSrc);
        if (content.bannerSrc != null) urls.add(content.bannerSrc);
        new BitmapLoaderTask(this.context, urls, this).start();
    }

    @Override
    public void onBitmapsLoaded(Map<String, Bitmap> bitmaps) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.push_notification);
        views.setTextViewText(R.id.push_header, content.headerText);
        views.setTextViewText(R.id.push_footer, content.footerText);
        // An image absent from the map leaves the icon as the layout has it; the banner is made
        // visible only when its image loaded.
        if (bitmaps.get(content.iconSrc) != null) views.setImageViewBitmap(R.id.push_icon, bitmaps.get(content.iconSrc));
        if (bitmaps.get(content.bannerSrc) != null) {
            views.setImageViewBitmap(R.id.push_banner, bitmaps.get(content.bannerSrc));
            views.setViewVisibility(R.id.push_banner, View.VISIBLE);
        }
        // The current time cut to an int is both the notification id and the PendingIntent request
        // code, so each push gets its own notification and its own tap intent instead of replacing
        // an earlier one.
        int id = (int) System.currentTimeMillis();
        Intent tap = new Intent(context, NotificationLauncher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("type" + content.clickType, content.clickValue);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.push_channel),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setCustomContentView(views)
                .setContentIntent(PendingIntent.getActivity(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
