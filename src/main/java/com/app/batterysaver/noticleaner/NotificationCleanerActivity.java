/*
 * Sets up the cleaner screen from NotificationPreferences: the switch state and text, and whether
 * the junk list layout shows. The installed apps come from the app cache, sorted by
 * AppNameComparator, into an AppListAdapter that the search view filters as the text changes. When
 * NLService reports the listener disabled, a dialog the user cannot dismiss offers settings or
 * exit. finish turns cleanerDisabled into a result for the calling screen.
 */
package com.app.batterysaver.noticleaner;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.BaseActivity;
import com.app.batterysaver.util.AppCacheDbHelper;
import com.app.batterysaver.util.AppInfo;

import java.util.Collections;
import java.util.List;

/**
 * Cleaner settings: the master switch and, while it is on, the apps whose notifications are cleaned,
 * with search. Without listener access it first asks for it. Leaving after the cleaner was turned off
 * tells the list to clean everything.
 */
public class NotificationCleanerActivity extends BaseActivity {
    View junkListLayout;
    /**
     * Read by finish: when true, the caller receives key_update_data_clear.
     */
    boolean cleanerDisabled;
    NotificationDatabase database;
    NotificationPreferences preferences;
    SearchView searchView;
    MenuItem searchItem;
    private AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_cleaner);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = new NotificationDatabase(this);
        preferences = new NotificationPreferences(this);
        boolean enabled = preferences.isNotificationEnabled();
        junkListLayout = findViewById(R.id.junk_list_layout);
        junkListLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        SwitchCompat cleanerSwitch = findViewById(R.id.cleaner_switch);
        cleanerSwitch.setChecked(enabled);
        cleanerSwitch.setText(enabled ? R.string.notification_enable : R.string.notification_disable);
        // The listener is attached after setChecked so the initial state does not trigger it.
        cleanerSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this, cleanerSwitch));

        List<AppInfo> apps = AppCacheDbHelper.getInstance(this).getInstalledApps();
        // Sorted before the adapter receives the list.
        Collections.sort(apps, new AppNameComparator(this));
        adapter = new AppListAdapter(this, apps);
        RecyclerView list = findViewById(R.id.app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new NotificationDividerDecoration(this));
        list.setAdapter(adapter);

        // Checked on every creation. setCancelable(false) blocks dismissal by back or an outside
        // tap, so the user must pick settings or exit.
        if (!NLService.isListenerEnabled(this)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.junknotification_permission_msg)
                    .setPositiveButton(R.string.open_settings, new NotificationSettingsClickListener(this))
                    .setNegativeButton(R.string.exit, new ExitDialogListener(this))
                    .setCancelable(false)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_cleaner_search, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Setting this click listener replaces SearchView's own close handling.
        searchView.findViewById(R.id.search_close_btn).setOnClickListener(new SearchCloseListener(this));
        searchView.findViewById(R.id.search_src_text).setOnKeyListener(new EnterKeyListener(this));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default behaviour; filtering
                // already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change refilters, including clearing the text, and an empty query lists
                // all apps.
                adapter.getFilter().filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through the overridden finish, so the cleared-data result is still set.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Otherwise no result is set, and the caller sees RESULT_CANCELED.
        if (cleanerDisabled) {
            setResult(RESULT_OK, new Intent().putExtra("key_update_data_clear", true));
        }
        // setResult has to come before super.finish for the result to reach the caller.
        super.finish();
    }
}
