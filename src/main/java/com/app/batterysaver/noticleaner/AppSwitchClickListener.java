package com.app.batterysaver.noticleaner;

import android.view.View;
import android.widget.Checkable;

import com.app.batterysaver.util.AppInfo;

/**
 * A row's switch: on cleans the app's notifications (the package leaves the keep list), off keeps them.
 */
class AppSwitchClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppInfo app;

    AppSwitchClickListener(AppListAdapter adapter, AppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        String pkg = app.getPackageName();
        // The switch has already toggled when the click arrives, so isChecked is the new state.
        if (((Checkable) view).isChecked()) {
            adapter.database.removeExcludedPackage(pkg);
            // The in-memory list is changed too, so rows bound later match the database without a
            // reload.
            adapter.excludedPackages.remove(pkg);
        } else {
            adapter.database.addExcludedPackage(pkg);
            adapter.excludedPackages.add(pkg);
        }
    }
}
