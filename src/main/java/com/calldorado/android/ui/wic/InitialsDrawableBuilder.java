/*
 * Makes an oval ShapeDrawable with a transparent fill and draws the caller's initials centred on
 * it. The Builder holds the size, text colour, font size and case. buildRound copies these into a
 * new drawable, so changes to the builder afterwards do not affect drawables it has already built.
 */
package com.calldorado.android.ui.wic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round drawable that shows a caller's initials, built through its Builder.
 */
public class InitialsDrawableBuilder extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private InitialsDrawableBuilder(Builder builder, String text) {
        super(new OvalShape());
        // The oval itself is invisible, so only the text shows over whatever is behind it.
        getPaint().setColor(Color.TRANSPARENT);
        // Upper-casing uses the default locale. The text must not be null, because upper-casing
        // and drawing both call methods on it.
        this.text = builder.upperCase ? text.toUpperCase() : text;
        width = builder.width;
        height = builder.height;
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred. For example, ascent -30 and descent 8 place the baseline
        // 11 px below the centre.
        canvas.drawText(text, getBounds().exactCenterX(),
                getBounds().exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The builder's default of -1 means the drawable has no intrinsic width and takes the size
        // of its bounds.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;
        private int textColor;
        private int fontSize;
        private boolean upperCase;

        /**
         * beginConfig and endConfig change nothing and only return the builder, so a chain can be
         * written as a block.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder toUpperCase() {
            upperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public InitialsDrawableBuilder buildRound(String text) {
            return new InitialsDrawableBuilder(this, text);
        }
    }
}
