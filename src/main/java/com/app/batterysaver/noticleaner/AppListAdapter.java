/*
 * Binds a list of installed apps to rows that hold an icon, a name and a switch. Each switch shows
 * whether the package is missing from the apps_list table of NotificationDatabase. The constructor
 * reads that table once into excludedPackages and updateList reads it again, so rows follow the
 * table only as of the last read. Each switch gets an AppSwitchClickListener that holds this
 * adapter and the row's app. Rows slide in the first time their position is reached, and getFilter
 * hands this adapter to AppNameFilter.
 */
package com.app.batterysaver.noticleaner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.batterysaver.R;
import com.app.batterysaver.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the app list shown by the notification cleaner; a switch on each row shows whether
 * that package's notifications are cleaned. It implements Filterable and filters through
 * AppNameFilter.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable {
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    List<AppInfo> allItems;
    List<AppInfo> apps;
    /**
     * Copy taken at construction so a filter can go back to the full list; updateList replaces
     * only apps, not this copy.
     */
    List<AppInfo> originalApps;
    /**
     * Opened once per adapter and used again by updateList to reread the excluded packages.
     */
    NotificationDatabase database;
    /**
     * Snapshot of the package names in apps_list; a package found here gets its switch turned off.
     */
    List<String> excludedPackages;
    Context context;

    protected class AppViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ImageView appIcon;
        private LinearLayout container;
        private TextView title;
        private SwitchCompat enable;

        public AppViewHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.container);
            this.appIcon = view.findViewById(R.id.img_category);
            this.title = view.findViewById(R.id.txt_medianame);
            this.enable = view.findViewById(R.id.enable);
        }

        public void onClick(View v) {
            AppListAdapter.this.dispatchItemClick(this);
        }

        public boolean onLongClick(View v) {
            AppListAdapter.this.dispatchItemLongClick(this);
            return false;
        }

        public void clearAnimation() {
            this.container.clearAnimation();
        }
    }

    public AppListAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        this.originalApps = new ArrayList(apps);
        this.database = new NotificationDatabase(context);
        this.excludedPackages = this.database.getExcludedPackages();
    }

    private void dispatchItemClick(AppViewHolder holder) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    private void dispatchItemLongClick(AppViewHolder holder) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    /**
     * Animates a row only when its position is beyond every position animated before. Binding 0, 1
     * and 2 animates each, but scrolling back to 1 does not, as 1 is not greater than 2.
     */
    private void startItemAnimation(View itemView, int position) {
        if (position > this.lastAnimatedPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.appsbackup_bottom_to_top));
            this.lastAnimatedPosition = position;
        }
    }

    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_clean_row, parent, false));
    }

    public void onBindViewHolder(final AppViewHolder viewHolder, int position) {
        AppInfo app = this.apps.get(position);
        if (app != null) {
            try {
                // The icon is looked up by package name. If the package is no longer installed,
                // the lookup throws and the launcher icon is shown instead.
                viewHolder.appIcon.setImageDrawable(this.context.getPackageManager().getApplicationIcon(this.apps.get(position).getPackageName()));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                viewHolder.appIcon.setImageResource(R.drawable.ic_launcher);
            }
            viewHolder.title.setText(app.getAppName());
            // The switch is on unless the package is in the excluded list
            viewHolder.enable.setChecked(!this.excludedPackages.contains(app.getPackageName()));
            // A new listener is set on every bind because holders are recycled, so each switch
            // must point at the app it now shows.
            viewHolder.enable.setOnClickListener(new AppSwitchClickListener(this, app));
        }
        System.out.println("NotificationAdapter.onBindViewHolder ");
        startItemAnimation(viewHolder.container, position);
    }

    public void onViewDetachedFromWindow(AppViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running when the row leaves the window, so a recycled view is
        // not reused mid-animation.
        holder.clearAnimation();
    }

    public int getItemCount() {
        return this.apps.size();
    }

    /**
     * Swaps in the new list and rereads the excluded packages before redrawing, so the switches
     * show any changes made to apps_list since the last read.
     */
    public void updateList(List<AppInfo> apps) {
        this.apps = apps;
        this.excludedPackages = this.database.getExcludedPackages();
        notifyDataSetChanged();
    }

    public Filter getFilter() {
        return new AppNameFilter(this);
    }
}
