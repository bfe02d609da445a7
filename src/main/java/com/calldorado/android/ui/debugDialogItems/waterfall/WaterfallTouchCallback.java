/*
 * Connects ItemTouchHelper to RecyclerListAdapter: rows can be dragged in all four directions, and
 * each move is passed to onItemMove. A drag starts only when the adapter's touch-down handler asks
 * for one, and swiping is turned off.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets waterfall rows be dragged to a new place in either direction; no swipe.
 */
public class WaterfallTouchCallback extends ItemTouchHelper.Callback {
    private final RecyclerListAdapter adapter;

    public WaterfallTouchCallback(RecyclerListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        // A swipe mask of 0 means onSwiped is never called.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press is off because drags are started by a touch-down in RecyclerListAdapter.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells the helper that the move was applied.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
