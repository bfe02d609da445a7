/*
 * Draws a filled circle, then the image, then a border ring, all centred, using the smaller side
 * of the view as the diameter. Each setter changes a paint and redraws the view.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * A round avatar: a filled circle with a border, the image drawn on top.
 */
public class CircleImageView extends ImageView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderWidth(int width) {
        border.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fill);
        // The fill is drawn before the image so that it shows behind it, and the border is drawn
        // after so that it lies on top.
        super.onDraw(canvas);
        // The stroke is centred on its path, so taking half the width off the radius keeps the
        // ring inside the view. For example, with radius 40 and width 4 the path is at 38 and the
        // ring covers 36 to 40.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - border.getStrokeWidth() / 2, border);
    }
}
