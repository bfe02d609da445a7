package com.calldorado.android.ui.debugDialogItems.waterfall;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a waterfall row's handle is touched, to start dragging it.
 */
public interface WaterfallItemListener {
    /**
     * Called on touch-down, because long-press drag is off.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
