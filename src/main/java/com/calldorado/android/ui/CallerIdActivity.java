/*
 * onCreate builds the whole after-call screen from the client config and the current phone state.
 * It chooses which Search to show and builds the caller card, then adds the news, call-history and
 * host views where they apply. It also starts loading both interstitials and takes the first
 * buffered ad. The enter interstitial is tried on every resume and the exit one on back press,
 * while a local SEARCH_READY broadcast refreshes the caller card until onDestroy.
 */
package com.calldorado.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.PhoneStateData;

import com.app.batterysaver.R;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ad.AdResultSet;
import com.calldorado.android.ad.AdZoneNames;
import com.calldorado.android.ad.interstitial.InterstitialController;
import com.calldorado.android.search_dialog.BadgeManager;
import com.calldorado.android.ui.CardViews.CallHistoryAnalyzer;
import com.calldorado.android.ui.CardViews.CardCallerInfo;
import com.calldorado.android.ui.CardViews.CardNews;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Search;
import com.calldorado.util.NotificationUtils;
import com.calldorado.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The after-call screen: the caller card with its number search, then the news and call-history
 * cards, and room for the host app's view and an ad.
 */
public class CallerIdActivity extends BaseActivity {
    /**
     * The reference is weak so a closed screen can be collected. It points only at the most
     * recently created instance, which is the one finishAftercall closes.
     */
    private static WeakReference<CallerIdActivity> running = new WeakReference<>(null);

    public enum GuideType { carousel, card }

    public boolean manualSearchStarted;
    private CardCallerInfo callerInfo;

    /**
     * Each broadcast reads the search from the client config, not from the intent. callerInfo is
     * assigned in onCreate before this receiver is registered.
     */
    private final BroadcastReceiver searchReady = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callerInfo.updateFromSearch(CalldoradoApplication.getInstance(context).getClientConfig().getSearch());
        }
    };

    /**
     * This does nothing when no instance has been created or the last one has been collected.
     */
    public static void finishAftercall(Context context) {
        CallerIdActivity activity = running.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reference is set first, so finishAftercall can reach this screen even during the
        // rest of setup.
        running = new WeakReference<>(this);
        setContentView(R.layout.cdo_activity_aftercall);
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        PhoneStateData call = CalldoradoApplication.getInstance(this).getPhoneStateData();
        Intent intent = getIntent();
        boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);
        // The manualSearch extra picks getWicSearch instead of the config's regular search.
        Search search = intent.getBooleanExtra("manualSearch", false) ? config.getWicSearch() : config.getSearch();
        // A reminder notification carries its own Search as JSON. The notification is removed
        // first, with -1 when no id came along. The parsed search then replaces the config's
        // search, or the config's search stays if parsing fails.
        if (intent.getBooleanExtra("aftercallFromNotification", false)) {
            NotificationUtils.removeNotification(this, intent.getIntExtra("notificationId", -1));
            try {
                search = Search.fromJson(new JSONObject(intent.getStringExtra("search")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The search's formatted number is used when present; otherwise, for example with a null
        // search, the call's raw number is used.
        String number = search != null && !TextUtils.isEmpty(search.getFormattedNumber()) ? search.getFormattedNumber()
                : call.getPhoneNumber();
        // A call that wasn't incoming is labelled outgoing; an incoming call is labelled incoming
        // if it succeeded and missed otherwise.
        String callType = getString(!call.isIncomingCall() ? R.string.cdo_call_outgoing
                : call.isLastCallSuccessful() ? R.string.cdo_call_incoming : R.string.cdo_call_missed);
        View root = findViewById(R.id.cdo_cards);
        // The spam flag is false whenever there is no search.
        callerInfo = new CardCallerInfo(this, root, this, callType, Search.getDisplayName(search), number,
                call.getCurrentCallLength(), search != null && search.isSpam(), search, call.getTimeWhenCallWasInitiated(),
                true, searchFromWic, null);
        ((ViewGroup) root).addView(callerInfo.getSearchFromWicView(), 2);
        if (config.isNewsEnabled()) {
            showNews(new CardNews(this, getString(R.string.cdo_news_url), getString(R.string.cdo_news_source), true));
        }
        // The history check uses the call's raw number, not the chosen display number, and the
        // card shows the flagged holder's name.
        CallHistoryAnalyzer history = new CallHistoryAnalyzer(this, call.getPhoneNumber(), config.isCardsEnabled());
        if (history.shouldShowCards()) {
            TextView card = findViewById(R.id.cdo_call_history);
            card.setText(getString(R.string.cdo_call_history, history.getFlaggedHolder().getName()));
            card.setVisibility(View.VISIBLE);
        }
        CalldoradoCustomView customView = CalldoradoApplication.getInstance(this).getAftercallCustomView();
        if (customView != null) {
            customView.setCalldoradoContext(this);
            ((ViewGroup) findViewById(R.id.cdo_custom_view)).addView(ViewUtils.createCustomView(customView));
        }
        // The enter interstitial goes through the inherited loader and is tried in onResume; the
        // exit interstitial goes through the shared controller and is checked on back press.
        loadInterstitial(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL);
        InterstitialController.getInstance(this).loadInterstitial(AdZoneNames.AFTERCALL_EXIT_INTERSTITIAL, null);
        // The first buffered ad is removed from the shared list, so its view is used only once.
        ArrayList<AdResultSet> buffer = CalldoradoApplication.getInstance(this).getAdBuffer();
        if (!buffer.isEmpty()) {
            ((ViewGroup) findViewById(R.id.cdo_ad_container)).addView(buffer.remove(0).getAdProvider().getAdView());
        }
        // The receiver is registered last, after callerInfo exists, and is released in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(searchReady, new IntentFilter(Search.SEARCH_READY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first one.
        tryShowInterstitial(AdZoneNames.AFTERCALL_ENTER_INTERSTITIAL);
    }

    /**
     * The user leaves the after-call for another app: the badge brings them back to it.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        BadgeManager.create(this);
    }

    @Override
    public void onBackPressed() {
        // The check runs before super, whose default behaviour finishes the activity.
        InterstitialController.checkForExitInterstitial(this, AdZoneNames.AFTERCALL_EXIT_INTERSTITIAL);
        super.onBackPressed();
    }

    /**
     * A news item comes from the stored feed at once, or from a fetch that runs as an AsyncTask:
     * AsyncTasks run one after another, so the card is filled after that fetch has ended.
     */
    private void showNews(final CardNews news) {
        // init starts the item before the empty task is queued. onPostExecute, on the main thread,
        // fills the card only if a title has arrived; otherwise the card keeps its layout
        // visibility.
        news.init();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (news.getTitle() != null) {
                    TextView card = findViewById(R.id.cdo_news);
                    card.setText(news.getTitle() + "\n" + news.getBody());
                    card.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in onCreate; without it, the broadcast manager would keep
        // the receiver and this activity alive.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(searchReady);
        super.onDestroy();
    }
}
