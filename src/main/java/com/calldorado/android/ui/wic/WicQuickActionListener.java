/*
 * Routes each button of the quick-action bar to the WICLayoutA held in layout: reminder, custom
 * search, recording, SMS, end call, block and mute. Reminder and SMS hide the overlay while their
 * dialog is open. Block asks for confirmation only when ContactApi finds a contact for the number.
 * layout must be assigned before any callback runs.
 */
package com.calldorado.android.ui.wic;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.core.CallRecordingManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.util.ViewUtils;

final class WicQuickActionListener implements QuickActionView.QuickActionListener
{
    WICLayoutA layout;

    @Override
    public final void onReminderClicked() {
        layout.showReminderDialog();
        layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCustomSearchClicked() {
        layout.handleCustomSearch();
    }

    @Override
    public final void onRecordClicked() {
        layout.wicController.startRecording();
    }

    @Override
    public final void onSmsClicked() {
        // Below API 23 without hasSmsPermission no dialog opens, yet the overlay is still hidden.
        if (layout.hasSmsPermission || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.showSmsDialog();
            if (ViewUtils.shouldUseDialogActivity(layout.context)) {
                WicDialogActivity.start(layout.context);
            }
        }
        layout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onEndCallClicked() {
        CallRecordingManager.getInstance(layout.context).endCall();
    }

    @Override
    public final void onBlockClicked() {
        // The confirmation dialog shows the caller name, or the number when the name is empty.
        if (ContactApi.getApi().getContact(layout.context, layout.phoneNumber) != null) {
            DialogHandler.showBlockDialog(layout.context, TextUtils.isEmpty(layout.callerName) ? layout.phoneNumber : layout.callerName, new DialogHandler.BlockCallback() {
                @Override
                public final void onConfirmed() {
                    WicQuickActionListener.this.layout.blockNumber();
                    StatsReceiver.sendStats(WicQuickActionListener.this.layout.context, "wic_click_block_submit");
                }

                @Override
                public final void onCancelled() {
                    StatsReceiver.sendStats(WicQuickActionListener.this.layout.context, "wic_click_block_cancel");
                }
            }, null, true);
        }
        else {
            layout.blockNumber();
        }
        // Counted on every block click, before and apart from the confirm or cancel events.
        StatsReceiver.sendStats(layout.context, "wic_click_block");
    }

    @Override
    public final void onMuteClicked() {
        // Unlike the contact views' mute handlers, this one has no isSilenced guard, so every tap
        // mutes again.
        CalldoradoApplication.getInstance(layout.context).getPhoneStateData().setMutePressed(true);
        CallRecordingManager.getInstance(layout.context).setMuted(true);
    }
}
