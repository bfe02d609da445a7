/*
 * Handles a tap on the in-app prompt's image by acting on the action text the prompt was given.
 */
package com.app.batterysaver.firebase;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class InAppClickListener implements View.OnClickListener {
    final InAppPrompt prompt;
    final String action;

    InAppClickListener(InAppPrompt prompt, String action) {
        this.prompt = prompt;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // a value without "http" is treated as an activity class name
        if (!action.contains("http")) {
            Class cls = null;
            try {
                // A name that matches no class leaves cls null, so the fallback to the
                // notification launcher below runs instead of a crash.
                cls = Class.forName(action);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            if (cls != null) {
                prompt.finish();
                Intent intent = new Intent(prompt, cls);
                prompt.startActivity(intent);
            } else {
                prompt.launchNotificationLauncher();
            }
        } else {
            // Text containing "http" is opened with ACTION_VIEW; if no app can handle it or
            // starting fails, the exception falls back to the notification launcher.
            try {
                prompt.finish();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(action));
                prompt.startActivity(intent);
            } catch (Exception e) {
                prompt.launchNotificationLauncher();
            }
        }
    }
}
