/*
 * Closes the search: clears the query without submitting it, then collapses both the search view
 * and its menu item.
 */
package com.app.batterysaver.noticleaner;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final NotificationCleanerActivity activity;

    SearchCloseListener(NotificationCleanerActivity notificationCleanerActivity) {
        this.activity = notificationCleanerActivity;
    }

    public void onClick(View view) {
        this.activity.searchView.setQuery("", false);
        this.activity.searchView.onActionViewCollapsed();
        this.activity.searchItem.collapseActionView();
    }
}
