/*
 * Launched by start as a new task. onCreate branches on the "isBadge" extra. Badge mode sizes the
 * window to its content at the right edge, offsets it by the badge position stored in the config,
 * and finishes on the home key. Otherwise it moves the SMS layout of the current WICLayoutA into
 * itself, or finishes at once when there is none. A non-null homeKeyWatcher marks badge mode: SMS
 * instances finish on pause, badge instances last until home is pressed.
 */
package com.calldorado.android.ui.wic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.search_dialog.BadgeDragListener;
import com.calldorado.android.search_dialog.BadgeView;
import com.calldorado.android.search_dialog.HomeKeyWatcher;

/**
 * Shows the in-call window's SMS picker as an activity where the app may not draw over others.
 * With "isBadge" it is the back-to-app badge instead: a window at the screen's right edge that the
 * user drags, taps to go back to the after-call screen, and that closes on the home key.
 */
public class WicDialogActivity extends Activity {
    private HomeKeyWatcher homeKeyWatcher;

    public static void start(Context context) {
        // NEW_TASK is needed to start from a non-activity context, and since no extra is added,
        // start always opens the SMS picker.
        context.startActivity(new Intent(context, WicDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isBadge", false)) {
            showBadge();
            return;
        }
        DialogLayout dialog = WICLayoutA.getInstance() == null ? null : WICLayoutA.getInstance().getSmsLayout();
        if (dialog == null) {
            finish();
            return;
        }
        // A view can have only one parent, and setContentView throws if the view is still in
        // another one.
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        setContentView(dialog);
    }

    private void showBadge() {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // With END gravity, x counts inward from the right edge.
        params.x = config.getBadgeX();
        params.y = config.getBadgeY();
        // Touches outside the badge go to the windows behind it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        getWindow().setAttributes(params);
        RelativeLayout badgeLayout = new RelativeLayout(this);
        badgeLayout.addView(new BadgeView(this));
        setContentView(badgeLayout);
        // The drag listener receives the same params, so it can move the window as the finger
        // moves.
        badgeLayout.setOnTouchListener(new BadgeDragListener(this, getWindow(), params, badgeLayout));
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this::finish);
        homeKeyWatcher.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (homeKeyWatcher == null) {
            // SMS mode ends as soon as the user leaves it.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (homeKeyWatcher != null) {
            // Only badge mode registered a watcher, so only badge mode unregisters one.
            homeKeyWatcher.unregister();
        }
        super.onDestroy();
    }
}
