/*
 * A white vertical column of buttons that serves as one of two full-screen pickers, chosen by the
 * constructor. The reminder picker turns each configured delay into an absolute reminder time. The
 * SMS picker passes the text of the chosen reply, or CUSTOM_MESSAGE when the own-text entry is
 * tapped, and both pickers end with a cancel button. Every constructor goes through the private
 * one, which records the new layout as the static instance that getInstance returns.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.batterysaver.R;
import com.calldorado.android.ui.Dialogs.DialogHandler;

/**
 * The in-call window's full-screen pickers: the canned SMS replies, with an entry for writing
 * one's own ("##$"), or the call-back reminder times.
 */
public class DialogLayout extends LinearLayout {
    /**
     * A marker passed to onSmsChosen in place of reply text, meaning the user wants to write a
     * message.
     */
    public static final String CUSTOM_MESSAGE = "##$";
    private static DialogLayout instance;

    /**
     * The "write your own" entry of the SMS picker; it only leads to the free-text window.
     */
    public final EditText editText;

    private DialogLayout(Context context) {
        super(context);
        // The most recently built picker replaces any earlier one as the static instance.
        instance = this;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        editText = new EditText(context);
        // Because it is not focusable, a tap acts as a click instead of opening the keyboard.
        editText.setFocusable(false);
        editText.setHint(R.string.cdo_sms_custom);
    }

    public DialogLayout(Context context, final DialogHandler.ReminderCallback callback) {
        this(context);
        // Minutes and labels are paired by index, so the labels array needs at least as many
        // entries as minutes.
        int[] minutes = context.getResources().getIntArray(R.array.cdo_reminder_minutes);
        String[] labels = context.getResources().getStringArray(R.array.cdo_reminder_labels);
        for (int i = 0; i < minutes.length; i++) {
            // The multiplication uses a long, so large minute counts cannot overflow; for example
            // 15 minutes gives 900000 ms.
            final long delayMs = minutes[i] * 60000L;
            addButton(labels[i]).setOnClickListener(v -> callback.onReminderSet(System.currentTimeMillis() + delayMs));
        }
        addButton(context.getString(android.R.string.cancel)).setOnClickListener(v -> callback.onCancelled());
    }

    public DialogLayout(Context context, boolean topViewPresent, final DialogHandler.SMSCallback callback) {
        this(context);
        for (final String message : context.getResources().getStringArray(R.array.cdo_sms_replies)) {
            addButton(message).setOnClickListener(v -> callback.onSmsChosen(message));
        }
        editText.setOnClickListener(v -> callback.onSmsChosen(CUSTOM_MESSAGE));
        addView(editText);
        addButton(context.getString(android.R.string.cancel)).setOnClickListener(v -> callback.onCancelled());
    }

    /**
     * Returns null until a picker has been built.
     */
    public static DialogLayout getInstance() {
        return instance;
    }

    private Button addButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        addView(button);
        return button;
    }
}
