/*
 * Builds the in-call window's block-caller dialog and declares the callback interfaces through
 * which the block, reminder and SMS pickers report the user's choice. showBlockDialog maps the
 * positive button to BlockCallback.onConfirmed and the negative button to onCancelled; the dismiss
 * listener also runs after either button closes the dialog.
 */
package com.calldorado.android.ui.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.batterysaver.R;
import com.calldorado.util.ViewUtils;

/**
 * Dialogs of the in-call window and the callbacks they answer to.
 */
public final class DialogHandler {

    /**
     * Only static members, so no instances.
     */
    private DialogHandler() {
    }

    /**
     * Asks to block a caller; over other apps when overWindow is set, as during a call.
     */
    public static void showBlockDialog(Context context, String title, final BlockCallback callback,
                                       DialogInterface.OnDismissListener onDismiss, boolean overWindow) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.cdo_block_question)
                .setPositiveButton(R.string.cdo_action_block, (d, which) -> callback.onConfirmed())
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancelled())
                .setOnDismissListener(onDismiss)
                .create();
        // The window type has to be set before show() attaches the window, so that the dialog can
        // appear over other apps while a call screen is in front.
        if (overWindow) {
            dialog.getWindow().setType(ViewUtils.getOverlayType());
        }
        dialog.show();
    }

    public interface BlockCallback {
        void onConfirmed();

        void onCancelled();
    }

    public interface ReminderCallback {
        /**
         * timeMs is an absolute wall-clock time in milliseconds, not a delay.
         */
        void onReminderSet(long timeMs);

        void onCancelled();
    }

    public interface SMSCallback {
        void onCancelled();

        /**
         * message is either a canned reply's text or the custom-message marker of DialogLayout.
         */
        void onSmsChosen(String message);
    }
}
