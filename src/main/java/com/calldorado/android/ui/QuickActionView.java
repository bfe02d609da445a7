package com.calldorado.android.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.batterysaver.R;

import java.util.ArrayList;

/**
 * The in-call window's quick-action bar: reminder, SMS, mute, block and end call, each handed to
 * the listener.
 */
public class QuickActionView extends LinearLayout {
    /**
     * Kept in the order added, which is the on-screen order; applySpamStyle relies on the reminder
     * coming first.
     */
    private final ArrayList<QuickActionItem> items = new ArrayList<>();

    public QuickActionView(Context context, final QuickActionListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        // The listener is used only on a click, so a null listener fails at the first click, not
        // here.
        add(QuickActionItem.REMINDER, R.string.cdo_action_reminder).setOnClickListener(v -> listener.onReminderClicked());
        add(QuickActionItem.SMS, R.string.cdo_action_sms).setOnClickListener(v -> listener.onSmsClicked());
        add(QuickActionItem.MUTE, R.string.cdo_action_mute).setOnClickListener(v -> listener.onMuteClicked());
        add(QuickActionItem.BLOCK, R.string.cdo_action_block).setOnClickListener(v -> listener.onBlockClicked());
        add(QuickActionItem.END_CALL, R.string.cdo_action_end_call).setOnClickListener(v -> listener.onEndCallClicked());
    }

    private QuickActionItem add(int type, int label) {
        QuickActionItem item = new QuickActionItem(getContext(), type, getContext().getString(label));
        items.add(item);
        // Width 0 with weight 1 gives each of the five items an equal share of the bar.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return item;
    }

    public ArrayList<QuickActionItem> getItems() {
        return items;
    }

    /**
     * A spam caller's bar hides the reminder: nobody calls a spammer back.
     */
    public void applySpamStyle() {
        // Index 0 is the reminder only while the constructor adds it first.
        items.get(0).setVisibility(GONE);
    }

    public interface QuickActionListener {
        void onReminderClicked();

        /**
         * onCustomSearchClicked and onRecordClicked have no button in this bar, yet every listener
         * must still implement them.
         */
        void onCustomSearchClicked();

        void onRecordClicked();

        void onSmsClicked();

        void onEndCallClicked();

        void onBlockClicked();

        void onMuteClicked();

        /**
         * The search box was touched while the screen is locked.
         */
        default void onLockedSearchTouched() {
        }
    }
}
