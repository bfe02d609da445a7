package com.calldorado.android.ui.wic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Shows the in-call window's SMS picker as an activity where the app may not draw over others.
 */
public class WicDialogActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WicDialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogLayout dialog = WICLayoutA.getInstance() == null ? null : WICLayoutA.getInstance().getSmsLayout();
        if (dialog == null) {
            finish();
            return;
        }
        if (dialog.getParent() != null) {
            ((ViewGroup) dialog.getParent()).removeView(dialog);
        }
        setContentView(dialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
}
