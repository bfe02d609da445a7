/*
 * Shows an icon as a single centred glyph of text. The size is given in dp and the colour is the
 * text colour. setDrawAsCircle adds an oval outline in the colour the text has at the moment of
 * the call.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon drawn as one glyph of text (the glyph codes of the module's icon font), optionally on a
 * circle.
 */
public class SvgFontView extends TextView {

    public SvgFontView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public SvgFontView(Context context, String glyph) {
        this(context);
        setIcon(glyph);
    }

    public void setIcon(String glyph) {
        setText(glyph);
    }

    public void setSize(int dp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    public void setDrawAsCircle(boolean circle) {
        if (circle) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            // The ring takes the text colour at this moment, so call setColor before
            // setDrawAsCircle; a later colour change leaves the ring as it was.
            background.setStroke(2, getCurrentTextColor());
            setBackground(background);
        } else {
            setBackground(null);
        }
    }
}
