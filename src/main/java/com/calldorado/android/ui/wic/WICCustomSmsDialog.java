/*
 * Builds a white vertical form holding a text field, a send button and a cancel button. Send hands
 * the field's current text to the CustomSmsCallback, and cancel calls onCancelled. The form never
 * closes itself, so hiding it or sending the message is left to the callback.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.batterysaver.R;

/**
 * The in-call window's free-text SMS reply: a text field with send and cancel.
 */
public class WICCustomSmsDialog extends LinearLayout {
    final EditText messageText;

    public WICCustomSmsDialog(Context context, final WICLayoutA.CustomSmsCallback callback) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        messageText = new EditText(context);
        messageText.setHint(R.string.cdo_sms_custom);
        addView(messageText);
        Button send = new Button(context);
        send.setText(R.string.cdo_sms_send);
        // The text is read at tap time without trimming, so an empty field sends "".
        send.setOnClickListener(v -> callback.onMessageEntered(messageText.getText().toString()));
        addView(send);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> callback.onCancelled());
        addView(cancel);
    }
}
