/*
 * Shows a notification on construction: the dispatcher picks a presenter for the content, and that
 * presenter shows it with the given context.
 */
package app.fcm;

import android.content.Context;

import app.fcm.dispatch.NotificationDispatcher;

public class NotificationSender {

    public NotificationSender(Context context, NotificationContent notificationContent) {

new NotificationDispatcher().select(notificationContent).show(context, notificationContent);
    }

}
