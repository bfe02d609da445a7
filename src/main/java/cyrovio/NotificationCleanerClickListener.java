/*
 * Card listener that starts SplashActivityV3 in a new, cleared task with click_type from the
 * owning view and click_value "notificationcleaner", then asks the owner to finish a
 * CallerIdActivity host.
 */
package cyrovio;

import android.content.Intent;
import android.view.View;

import com.app.batterysaver.activity.SplashActivityV3;

class NotificationCleanerClickListener implements View.OnClickListener {
    NotificationCleanerClickListener(AftercallCustomView aftercallView) {
        owner = aftercallView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, SplashActivityV3.class);
        intent.putExtra("click_type", owner.type);
        intent.putExtra("click_value", "notificationcleaner");
        owner.startIntentActivity(owner.context, intent);
        owner.finishCallerIdActivity();
    }

    private final AftercallCustomView owner;
}
