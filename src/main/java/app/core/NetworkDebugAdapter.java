/*
 * Shows network debug records in a RecyclerView. onCreateViewHolder inflates one row layout and
 * caches its four TextViews in a DebugViewHolder, and onBindViewHolder fills them from the entry
 * at the bound position. The entries object is a list type, since getItemCount assigns it to an
 * ArrayList. setEntries swaps the whole list and tells the view to rebind.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.android.R;

import java.util.ArrayList;

public final class NetworkDebugAdapter extends RecyclerView.Adapter
{

    private Context context;
    private NetworkDebugEntry entries;

    public NetworkDebugAdapter(Context context, NetworkDebugEntry entries)
    {
        this.context = context;
        this.entries = entries;
    }

    /**
     * notifyDataSetChanged makes the RecyclerView requery the count and rebind every row;
     * replacing the field alone would leave stale rows on screen.
     */
    public final void setEntries(NetworkDebugEntry entries)
    {
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount()
    {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from a null
        // list.
        ArrayList entries = this.entries;
        if (entries == null)
        {
            return 0;
        } else
        {
            return entries.size();
        }
    }

    public final NetworkDebugEntry getEntries()
    {
        return entries;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        DebugViewHolder holder = (DebugViewHolder)viewholder;
        holder.callbackView.setText((new StringBuilder("Callback: ")).append(entries.get(i).getCallback()).toString());
        // Visibility is set in both branches because holders are recycled; a row reused after a
        // null network info would otherwise stay hidden for an entry that has a value.
        if (entries.get(i).getNetworkInfo() != null)
        {
            DebugViewHolder.setVisible(holder.networkInfoView, true);
            holder.networkInfoView.setText((new StringBuilder("Network info: ")).append(entries.get(i).getNetworkInfo()).toString());
        } else
        {
            DebugViewHolder.setVisible(holder.networkInfoView, false);
        }
        if (entries.get(i).getAdditionalInfo() != null)
        {
            DebugViewHolder.setVisible(holder.additionalView, true);
            holder.additionalView.setText((new StringBuilder("Additional info: ")).append(entries.get(i).getAdditionalInfo()).toString());
        } else
        {
            DebugViewHolder.setVisible(holder.additionalView, false);
        }
        holder.timestampView.setText((new StringBuilder("Time: ")).append(entries.get(i).getTimestamp()).toString());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        // The parent is passed for layout parameters with attachToRoot false, since the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cdo_item_debug_network, viewgroup, false);
        return new DebugViewHolder(view);
    }

    public final class DebugViewHolder extends RecyclerView.ViewHolder
    {

        private TextView additionalView;
        private TextView callbackView;
        private TextView networkInfoView;
        private TextView timestampView;

        /**
         * Does nothing for a null view. GONE removes the view from layout, so the row shrinks
         * instead of leaving a blank line.
         */
        public static void setVisible(View view, boolean visible)
        {
            if (view != null)
            {
                if (visible)
                {
                    view.setVisibility(View.VISIBLE);
                    return;
                } else
                {
                    view.setVisibility(View.GONE);
                    return;
                }
            } else
            {
                return;
            }
        }

        /**
         * Views are looked up once per holder, so binding does no findViewById calls.
         */
        public DebugViewHolder(View view)
        {
            super(view);
            callbackView = (TextView)view.findViewById(R.id.item_debug_network_callback_tv);
            networkInfoView = (TextView)view.findViewById(R.id.item_debug_network_info_tv);
            additionalView = (TextView)view.findViewById(R.id.item_debug_network_additional_tv);
            timestampView = (TextView)view.findViewById(R.id.item_debug_network_timestamp_tv);
        }
    }

}
