package com.app.batterysaver.noticleaner;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final NotificationCleanerActivity activity;

    EnterKeyListener(NotificationCleanerActivity notificationCleanerActivity) {
        this.activity = notificationCleanerActivity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Swallows only the release of the Enter key so it does not reach the view; every other
        // key passes on.
        if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        view.cancelLongPress();
        return true;
    }
}
