/*
 * Filters adapter.originalApps by a case-insensitive substring of the app name. performFiltering
 * builds a new list on Filter's worker thread, and publishResults passes it to adapter.updateList
 * on the main thread.
 */
package com.app.batterysaver.noticleaner;

import android.widget.Filter;

import com.app.batterysaver.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the apps whose name contains the query, ignoring case; an empty query shows them all.
 */
class AppNameFilter extends Filter {
    final AppListAdapter adapter;

    AppNameFilter(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        // A null query becomes an empty one, which every name contains. For example, "MA" matches
        // "Gmail".
        String text = query == null ? "" : query.toString().toLowerCase();
        List<AppInfo> found = new ArrayList<>();
        // Each query scans the whole of originalApps.
        for (AppInfo app : adapter.originalApps) {
            if (app.getAppName().toLowerCase().contains(text)) found.add(app);
        }
        FilterResults results = new FilterResults();
        results.values = found;
        results.count = found.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence query, FilterResults results) {
        adapter.updateList((List<AppInfo>) results.values);
    }
}
