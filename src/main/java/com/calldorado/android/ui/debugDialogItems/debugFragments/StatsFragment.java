/*
 * Builds a scrollable column of controls entirely in code, for inspecting and driving stats
 * collection. Buttons list locally stored events, measure and start a stats send, or fill the
 * store with test events, and checkboxes write flags straight to the shared ClientConfig.
 * createContentView assigns context, config and the text view fields that updateStats and the
 * click handlers later write, so those handlers depend on the view having been built. The last
 * dispatch time, its source and the WorkManager state are read once while building and are not
 * refreshed later, and refreshContent does nothing.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.calldorado.analytics.AnalyticsTracker;
import com.calldorado.analytics.StatsCommunicationService;
import com.calldorado.analytics.StatsEvent;
import com.calldorado.analytics.StatsHelper;
import com.calldorado.analytics.StatsPayload;
import com.calldorado.analytics.StatsStore;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;
import com.calldorado.android.ui.debugDialogItems.DebugItem;
import com.calldorado.util.ActivityBlockUtil;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

public class StatsFragment extends BaseDebugFragment {

    /**
     * Assigned while the view is built. updateStats writes eventsText and localStatsText, and the
     * send button writes memoryText and sendSizeText.
     */
    private TextView lastSentText, localStatsText, workStatusView, eventsText;
    TextView memoryText, sendSizeText;
    static final String TAG = StatsFragment.class.getSimpleName();
    /**
     * Both are set at the start of createContentView; config is the client config whose flags the
     * checkboxes change.
     */
    ClientConfig config;
    Context context;

    /**
     * Shows the state of the first WorkInfo for the unique work stats_verifier. listFuture.get()
     * blocks while the view is being built until WorkManager answers. With no work, or on any
     * exception, the label ends with an empty status.
     */
    private View createWorkStatusView() {
        String status = "";
        workStatusView = new TextView(context);
        workStatusView.setTextColor(Color.BLACK);
        Future<List<WorkInfo>> listFuture = WorkManager.getInstance()
                .getWorkInfosForUniqueWork("stats_verifier");


        try {
            List<WorkInfo> workInfos = listFuture.get();
            if (workInfos != null && workInfos.size() > 0) {
                status += workInfos.get(0).getState().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        workStatusView.setText("WorkManager status: " + status);
        return workStatusView;
    }

    /**
     * Stores the same page name literal that getPageName returns.
     */
    public static StatsFragment newInstance() {
        Bundle arguments = new Bundle();
        arguments.putString("PAGE_NAME_KEY", "Stats");
        StatsFragment fragment = new StatsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "Stats";
    }

    @Override
    protected int getLayoutId() {
        // View.NO_ID tells BaseDebugFragment.onCreateView to skip inflation and pass null to
        // createContentView, which builds the whole view tree in code.
        return View.NO_ID;
    }


    @Override
    public void refreshContent() {
    }

    /**
     * Lists stored events and sums their values. The counter is incremented before the check, so
     * at most 99 events are shown and summed. With 250 stored events, events 1 to 99 are appended,
     * the loop breaks on the 100th, and the total counts only those 99. Each listed value must
     * parse as an int, or NumberFormatException is thrown. With no events the header stays and the
     * total reads 0.
     */
    public final void updateStats() {
        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);
        int i = 0;
        int stats = 0;

        List<DebugItem> events = StatsStore.getInstance(context).getAllStats();
        if (!events.isEmpty()) {
            eventsText.setText("");
            for (DebugItem e : events) {
                i++;
                if (i < 100) {
                    eventsText.append("\n " + e.getTitle() + " " + e.getValue());
                    stats += Integer.parseInt(e.getValue());
                } else {
                    break;
                }
            }
        }
        localStatsText.setText("Current local stats: " + stats);
    }

    @Override
    protected View createContentView(View inflatedView) {
        // Must run first, since the views and listeners built below use these fields.
        context = getContext();
        config = CalldoradoApplication.getInstance(context).getClientConfig();

        // A vertical column filling its parent; it is placed inside the ScrollView from
        // DebugConfigClient at the end.
        LinearLayout column = new LinearLayout(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutParams(params);

        Button btnUpdateStats = new Button(context);
        btnUpdateStats.setText("Get all stats");
        btnUpdateStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateStats();
            }
        });
        column.addView(btnUpdateStats);

        Button btnSendStats = new Button(context);
        btnSendStats.setText("Send Stats");
        btnSendStats.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                CalldoradoLog.log(TAG, "send stats pressed");
                StatsStore statsStore = StatsStore.getInstance(context);

                // Current available memory feeds the payload build. 80 percent of it, rounded to a
                // long, is passed to createPayload along with the config's row limit. For example,
                // 2,000,000,000 available bytes gives 1,600,000,000.
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                activityManager.getMemoryInfo(memoryInfo);

                int rowLimit = CalldoradoApplication.getInstance(context).getClientConfig().getRowLimit();
                StatsPayload payload = statsStore.createPayload(Math.round(memoryInfo.availMem * 0.8), rowLimit);
                // The JSON is turned into bytes only to report its length, using the platform
                // default charset.
                byte[] bytes = payload.toJson().getBytes();

                memoryText.setText("Available memory size: " + memoryInfo.availMem + " bytes");
                sendSizeText.setText("Stats send size: " + bytes.length + " bytes");

                CalldoradoLog.log(TAG, "RowLimit = " + rowLimit);
                CalldoradoLog.log(TAG, "Stats send = " + payload.size());
                Toast.makeText(context, "Send-stat job enqueued for " + payload.size() + " stats", Toast.LENGTH_SHORT).show();

                // The send itself is started separately with a source label, then the activity
                // block helper runs under this fragment's tag.
                StatsCommunicationService.startSending(context, "Debug dialog");
                ActivityBlockUtil.runActivityBlockWithTag(context, TAG);
            }
        });
        column.addView(btnSendStats);

        column.addView(createSeparator());
        Button btnFillDb = new Button(context);
        btnFillDb.setText("Generate 6000 random test stats");
        btnFillDb.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                CalldoradoLog.log(TAG, "create stats pressed");
                StatsStore statsStore = StatsStore.getInstance(context);
                // Adds 6000 events, Event 0 to Event 5999, each stamped with the current time.
                // Each value is 5 to 10, since nextInt(6) yields 0 to 5, so every value parses in
                // updateStats.
                for (int i = 0; i < 6000; i++) {
                    int rand = new Random().nextInt(6) + 5;
                    statsStore.addEvent(new StatsEvent("Event " + i, System.currentTimeMillis(), "xxx", String.valueOf(rand)));
                }
                Toast.makeText(context, "Created 6000 stats", Toast.LENGTH_SHORT).show();
            }
        });
        column.addView(btnFillDb);

        column.addView(createSeparator());
        sendSizeText = new TextView(context);
        sendSizeText.setText("Stats send size:");
        sendSizeText.setTextColor(Color.BLACK);
        column.addView(sendSizeText);

        lastSentText = new TextView(context);
        lastSentText.setTextColor(Color.BLACK);
        // Reads the last dispatch time, 0 when nothing has been stored, and passes it to the
        // formatter as a string.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        long statTimestamp = sp.getLong("last_stats_dispatch", 0);
        lastSentText.setText("Last stats sent at: " + DebugConfigClient.formatTimestamp(statTimestamp + ""));
        column.addView(lastSentText);

        TextView lastSentFromText = new TextView(context);
        lastSentFromText.setTextColor(Color.BLACK);
        // Empty when no source has been recorded.
        lastSentFromText.setText("Last stats sent from: " + sp.getString("last_work_manager_activator", ""));
        column.addView(lastSentFromText);

        column.addView(createWorkStatusView());

        memoryText = new TextView(context);
        memoryText.setTextColor(Color.BLACK);
        memoryText.setText("Available memory size:");
        column.addView(memoryText);

        column.addView(createSeparator());

        LinearLayout dispatchEnabledLL = new LinearLayout(getContext());
        dispatchEnabledLL.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox dispatchEnabledCheckbox = new CheckBox(getContext());
        // The checked state is restored before the listener is attached, so setting it from config
        // does not trigger a reschedule.
        dispatchEnabledCheckbox.setChecked(config.isDispatchEnabled());
        dispatchEnabledCheckbox.setTextColor(Color.BLACK);
        // From API 21 the box is tinted dark gray; both entries use that color, so the tint does
        // not change with state. The same block repeats for each checkbox below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorDark = Color.DKGRAY;
            int[] colors = new int[]{colorDark, colorDark};
            int[][] uncheckedStateControl = new int[][]{new int[]{0}, new int[]{1}};
            ColorStateList tintList = new ColorStateList(uncheckedStateControl, colors);
            dispatchEnabledCheckbox.setButtonTintList(tintList);
        }
        dispatchEnabledCheckbox.setText("Dispatch every 15 min");
        dispatchEnabledCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After the flag changes, the timer is reset and dispatch is scheduled again with
                // the new setting.
                config.setDispatchEnabled(isChecked);
                StatsHelper.resetTimer();
                AnalyticsTracker.scheduleDispatch(context);
            }
        });

        dispatchEnabledLL.addView(dispatchEnabledCheckbox);
        column.addView(dispatchEnabledLL);

        // Filled by updateStats with the sum of the listed values; empty until the first press of
        // the list button.
        localStatsText = new TextView(context);
        column.addView(localStatsText);

        column.addView(createSeparator());

        LinearLayout haltCbLayout = new LinearLayout(getContext());
        haltCbLayout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox haltStatsCheckbox = new CheckBox(getContext());
        haltStatsCheckbox.setChecked(config.isHaltStats());
        haltStatsCheckbox.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorDark = Color.DKGRAY;
            int[] colors = new int[]{colorDark, colorDark};
            int[][] uncheckedStateControl = new int[][]{new int[]{0}, new int[]{1}};
            ColorStateList tintList = new ColorStateList(uncheckedStateControl, colors);
            haltStatsCheckbox.setButtonTintList(tintList);
        }
        haltStatsCheckbox.setText("Halt stats");
        haltStatsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the config flag changes; unlike the dispatch box, nothing is rescheduled.
                config.setHaltStats(isChecked);
            }
        });

        haltCbLayout.addView(haltStatsCheckbox);
        column.addView(haltCbLayout);

        LinearLayout showSentNotifLL = new LinearLayout(getContext());
        showSentNotifLL.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox showSentNotifCheckbox = new CheckBox(getContext());
        showSentNotifCheckbox.setChecked(config.isShowSentNotifications());
        showSentNotifCheckbox.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorDark = Color.DKGRAY;
            int[] colors = new int[]{colorDark, colorDark};
            int[][] uncheckedStateControl = new int[][]{new int[]{0}, new int[]{1}};
            ColorStateList tintList = new ColorStateList(uncheckedStateControl, colors);
            showSentNotifCheckbox.setButtonTintList(tintList);
        }
        showSentNotifCheckbox.setText("Show sent notifications");
        showSentNotifCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.setShowSentNotifications(isChecked);
            }
        });

        showSentNotifLL.addView(showSentNotifCheckbox);
        column.addView(showSentNotifLL);

        column.addView(createSeparator());
        LinearLayout bypassTimeLimitLayout = new LinearLayout(getContext());
        bypassTimeLimitLayout.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox bypassTimeLimitCheckbox = new CheckBox(getContext());
        bypassTimeLimitCheckbox.setChecked(config.isBypassTimeLimit());
        bypassTimeLimitCheckbox.setTextColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int colorDark = Color.DKGRAY;
            int[] colors = new int[]{colorDark, colorDark};
            int[][] uncheckedStateControl = new int[][]{new int[]{0}, new int[]{1}};
            ColorStateList tintList = new ColorStateList(uncheckedStateControl, colors);
            bypassTimeLimitCheckbox.setButtonTintList(tintList);
        }
        bypassTimeLimitCheckbox.setText("Bypass stat time limit");
        bypassTimeLimitCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight to config, as the halt and notification boxes do.
                config.setBypassTimeLimit(isChecked);
            }
        });
        bypassTimeLimitLayout.addView(bypassTimeLimitCheckbox);
        column.addView(bypassTimeLimitLayout);
        column.addView(createSeparator());
        // updateStats rewrites this, restoring the header before listing.
        eventsText = new TextView(context);
        eventsText.setText("All events listed: \n");
        eventsText.setTextColor(Color.BLACK);

        column.addView(eventsText);
        // The column becomes the scroll view's only child, and the scroll view is what is returned
        // as the page root.
        ScrollView scrollView = DebugConfigClient.createScrollView(context);
        scrollView.addView(column);
        return scrollView;
    }

}
