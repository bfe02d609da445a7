/*
 * Lists stored junk notifications, lets the user clear them, and keeps the list current through a
 * broadcast receiver. If the notification preference is off, it opens the cleaner settings screen
 * instead and closes. Otherwise onCreate loads items from NotificationDatabase into the adapter,
 * wires the clean button and the settings link, registers the receiver and adds a banner. Clearing
 * empties the adapter at once. After a delay sized to the item count, it shows the empty state,
 * cancels one status-bar notification and opens the completion screen.
 */
package com.app.batterysaver.noticleaner;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cyvabex.AdEngine;

import com.app.batterysaver.R;
import com.app.batterysaver.activity.NotiClearComplete;
import com.app.batterysaver.battery_module.BaseActivity;
import com.app.batterysaver.util.AnalyticsLogger;

import recycler.animation.item.animators.ListItemAnimator;

import java.util.List;

public class JunkNotificationsActivity extends BaseActivity{

    /**
     * Set only after registration in onCreate, so onDestroy unregisters only when the receiver was
     * actually registered; on the redirect path it stays false.
     */
    private boolean isReceiverRegistered;
    NotificationAdapter adapter;
    private NotificationReceiver receiver;
    boolean isActive = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted; the list is cleared only when the returning screen reports
        // OK and sets key_update_data_clear to true.
        if(resultCode == RESULT_OK && data != null) {
            if(data.getBooleanExtra("key_update_data_clear",false)) {
                cleanAllNotifications();
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    final void cleanAllNotifications() {
        // The delay is read before clear() empties the adapter: 300 ms per item, capped at 3000 ms
        // above 10 items. For example, 4 items wait 1200 ms, 10 wait 3000 ms, 25 also wait 3000
        // ms, and 0 items run the follow-up immediately.
        long delay = adapter.getItemCount() > 10 ? 3000 : (adapter.getItemCount() * 300L);
        adapter.clear();
        new Handler().postDelayed(() -> {
            showEmptyState();
            cancelJunkNotification();
                startActivity(new Intent(JunkNotificationsActivity.this, NotiClearComplete.class));
        },  delay);

    }

    private void addAdBanner() {
        LinearLayout banner = findViewById(R.id.adsBannerNotification);
        View adLay = getBanner();
        banner.addView(adLay);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this branch sets the layout, so every view lookup, the adapter and the receiver
        // exist only when the preference is enabled.
        if(new NotificationPreferences(this).isNotificationEnabled()) {
            setContentView(R.layout.activity_notification);
            Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
            toolbar.setTitle(getResources().getString(R.string.notifications));
            toolbar.setTitleTextColor(Color.WHITE);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            RecyclerView list = findViewById(R.id.junk_list);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setItemAnimator(new ListItemAnimator());
            list.addItemDecoration(new NotificationDividerDecoration(this));
            list.setHasFixedSize(true);
            NotificationDatabase db = new NotificationDatabase(this);
            List<NotificationItem> items = db.getJunkNotifications();
            adapter = new NotificationAdapter(this, items);
            // Attached even with no stored items, so that later broadcasts show in the list.
            adapter.setOnItemClickListener(new NotificationItemClickListener(this, items, db));
            list.setAdapter(adapter);
            if (items.size() == 0) {
                showEmptyState();
            }
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.btn_clean).setOnClickListener(new CleanButtonListener(this, db));
            receiver = new NotificationReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.quantum.android.NOTIFICATION_ACTION_ACTIVITY");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
            addAdBanner();
            // Started with request code 101, so a result flag from the settings screen can trigger
            // cleanAllNotifications through onActivityResult.
            findViewById(R.id.manage_app).setOnClickListener(v -> {
                AnalyticsLogger.logAnalyticsEvent(JunkNotificationsActivity.this, "AN_FIREBASE_NOTIFICATION_CLEAN_SETTING");
                startActivityForResult(new Intent(JunkNotificationsActivity.this, NotificationCleanerActivity.class), 101);
                AdEngine.getInstance().showFullAds(JunkNotificationsActivity.this,false);
            });
        } else {
            AnalyticsLogger.logAnalyticsEvent(this, "AN_FIREBASE_NOTIFICATION_CLEAN_SETTING");
            startActivity(new Intent(this, NotificationCleanerActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isReceiverRegistered) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first load with no items, on resume with an empty adapter, and after clearing. The
     * receiver undoes it when a new item arrives.
     */
    private void showEmptyState() {
        findViewById(R.id.txt_nodata).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_clean).setVisibility(View.GONE);

    }

    /**
     * Cancels whatever notification this app posted under id 9090.
     */
    public void cancelJunkNotification() {
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(9090);
    }

    /**
     * Inner class so it can reach the adapter and views. It reacts only to the add_notification
     * event and appends the NotificationItem carried in the "notification" extra.
     */
    private class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("NotificationReceiver.onReceive "+intent);
            if (intent.getAction().equals("com.quantum.android.NOTIFICATION_ACTION_ACTIVITY")) {
                String event = intent.getStringExtra("notification_event");
                if (event != null && event.equals("add_notification")) {
                    NotificationItem item = (NotificationItem) intent.getSerializableExtra("notification");
                    adapter.addNotification(item);
                    // Hides the empty label and shows the clean button that showEmptyState hid.
                    findViewById(R.id.txt_nodata).setVisibility(View.GONE);
                    findViewById(R.id.btn_clean).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("JunkNotificationsActivity.onResume "+adapter.getItemCount());
        // Rechecks on every return to the screen, since the adapter contents may have changed
        // while it was in the background.
        if(adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }
}
