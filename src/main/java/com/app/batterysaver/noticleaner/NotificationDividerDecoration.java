/*
 * Draws a divider line under each visible row of a RecyclerView. It draws after the rows
 * themselves, so the line lies over them.
 */
package com.app.batterysaver.noticleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.batterysaver.R;

public class NotificationDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    private int gap;

    public NotificationDividerDecoration(Context ctx) {
        // The gap insets every divider from the left padding, and the drawable's intrinsic height
        // sets the line's thickness.
        this.gap = ctx.getResources().getDimensionPixelSize(R.dimen.notification_cleaner_divider_gap);
        this.mDivider = ctx.getResources().getDrawable(R.drawable.junknotificaion_line_divider);
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + this.gap;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Each line starts at the child's bottom plus its bottom margin. A child ending at 200
            // px with a 4 px margin and a 2 px divider fills 204 to 206, running from paddingLeft
            // plus gap to the right padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            this.mDivider.setBounds(left, top, right, this.mDivider.getIntrinsicHeight() + top);
            this.mDivider.draw(c);
        }
    }
}
