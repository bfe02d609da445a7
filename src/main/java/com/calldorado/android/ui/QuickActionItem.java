/*
 * A centred text cell that carries the action type it was built with, which lets a handler tell
 * the quick-action cells apart. The padding is in pixels: 8 on the sides and 24 above and below.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One action of the in-call window's quick-action bar: a labelled, clickable cell of a type.
 */
public class QuickActionItem extends TextView {
    public static final int REMINDER = 1;
    public static final int SMS = 2;
    public static final int MUTE = 3;
    public static final int BLOCK = 4;
    public static final int END_CALL = 8;

    private final int type;

    public QuickActionItem(Context context, int type, String label) {
        super(context);
        this.type = type;
        setText(label);
        setGravity(Gravity.CENTER);
        setPadding(8, 24, 8, 24);
    }

    public int getType() {
        return type;
    }

    /**
     * The item is its own text view, so the label is the item itself.
     */
    public TextView getLabel() {
        return this;
    }
}
