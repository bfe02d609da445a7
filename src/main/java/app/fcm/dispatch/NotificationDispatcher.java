package app.fcm.dispatch;

import android.content.Context;

import app.fcm.NotificationContent;
import app.fcm.NotificationTypeFour;

/**
 * Picks how a push is shown: type "4" as a screen of its own (NotificationTypeFour), any other type as
 * a notification.
 */
public class NotificationDispatcher {
    public interface Presenter {
        void show(Context context, NotificationContent content);
    }

    public Presenter select(NotificationContent content) {
        // Comparing from the literal keeps a null type safe; it goes to the notification path. A
        // fresh presenter per push keeps per-push state apart.
        return "4".equals(content.type) ? NotificationTypeFour::show : new NotificationPresenter();
    }
}
