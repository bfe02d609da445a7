/*
 * Shows NotificationItems in a RecyclerView, each as a plain TextView with the title and text on
 * two lines. It holds the caller's list without copying, so changes made to that list elsewhere
 * need a matching notify call. New items go on top, and row taps are forwarded to an
 * AdapterView.OnItemClickListener.
 */
package com.app.batterysaver.noticleaner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The list of captured notifications: title and text of each; a tap goes to the click listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
    private final Context context;
    private final List<NotificationItem> items;
    private AdapterView.OnItemClickListener itemClickListener;

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void addNotification(NotificationItem item) {
        // Index 0 puts the newest item first; notifyItemInserted updates just that row.
        items.add(0, item);
        notifyItemInserted(0);
    }

    public void clear() {
        // The count is taken before clearing, since afterwards size is 0 and the removal range
        // would be empty.
        int count = items.size();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NotificationItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.title + "\n" + item.text);
        // The listener and position are read at tap time. A listener set after binding still
        // works, and positions stay right after rows shift from items inserted above. parent is
        // null because this is not an AdapterView.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
