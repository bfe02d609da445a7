/*
 * Opens SplashActivityV3 in a fresh task with click_type taken from the owner view and click_value
 * "junkfile", then lets the owner close the caller-id screen if that is its host.
 */
package cyrovio;

import android.content.Intent;
import android.view.View;

import com.app.batterysaver.activity.SplashActivityV3;

class JunkFileClickListener implements View.OnClickListener {
    JunkFileClickListener(AftercallCustomView aftercallView) {
        owner = aftercallView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, SplashActivityV3.class);
        intent.putExtra("click_type", owner.type);
        intent.putExtra("click_value", "junkfile");
        owner.startIntentActivity(owner.context, intent);
        owner.finishCallerIdActivity();
    }

    private final AftercallCustomView owner;
}
