/*
 * Adapter that shows a zone's AdProfileList as numbered text rows and drives drag-to-reorder. A
 * touch-down on a row asks the WaterfallItemListener to start a drag. WaterfallTouchCallback then
 * calls onItemMove for each step of the drag, which reorders the same list object that the zone
 * holds and marks the client config to use the custom waterfall.
 */
package com.calldorado.android.ui.debugDialogItems.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.AdProfileList;

import java.util.Collections;

/**
 * A zone's waterfall as rows of providers, in request order; touching a row starts dragging it, and a
 * drop reorders the list itself. Orientation 1 lays the rows out side by side.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final WaterfallItemListener listener;
    private final int orientation;
    /**
     * Not final, because setProfileList can swap in another zone's list; it may be null, which
     * shows no rows.
     */
    private AdProfileList profileList;

    public RecyclerListAdapter(Context context, AdProfileList profileList, WaterfallItemListener listener, int orientation) {
        this.context = context;
        this.profileList = profileList;
        this.listener = listener;
        this.orientation = orientation;
    }

    public void setProfileList(AdProfileList profileList) {
        this.profileList = profileList;
        // The whole list may have changed, so every row is rebound.
        notifyDataSetChanged();
    }

    public void clearAll() {
        profileList.clear();
    }

    /**
     * A dropped row reorders the zone's own list, kept from now on as the custom waterfall.
     */
    public void onItemMove(int from, int to) {
        // Swapping the entries of the list, and not a copy, makes the new order the zone's own
        // waterfall. For example, dragging row 2 up one place swaps positions 1 and 0.
        Collections.swap(profileList, from, to);
        notifyItemMoved(from, to);
        // Any reorder switches the module to the custom waterfall.
        CalldoradoApplication.getInstance(context).getClientConfig().setUseCustomWaterfall(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // With orientation 1 each row is only as wide as its text, so the rows can sit side by
        // side; otherwise each row fills the width.
        row.setLayoutParams(new RecyclerView.LayoutParams(orientation == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText((position + 1) + ". " + profileList.get(position).getProviderName());
        // The drag starts on touch-down instead of long press; returning false lets the touch
        // still reach the row's normal handling.
        holder.itemView.setOnTouchListener((view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return profileList == null ? 0 : profileList.size();
    }
}
