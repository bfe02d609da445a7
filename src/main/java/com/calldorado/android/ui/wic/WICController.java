/*
 * Keeps at most one in-call window: create first calls destroy to detach any earlier container,
 * resets the per-call flags and caller fields, then builds a WICLayoutA with a QuickActionView
 * stacked under it in a vertical LinearLayout. The quick-action bar gets a WicQuickActionListener
 * and a ContactColorListener, both pointing at the same layout. The container is added to the
 * WindowManager only when ViewUtils.isWicAllowed passes, yet isShowing reports true either way.
 * Because create clears search, name and number, caller data should be set after create; setSearch
 * and setNameAndNumber push it into the layout and keep it here. destroy detaches the container
 * and marks the call ended.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.data.Address;
import com.calldorado.data.Search;
import com.calldorado.util.ViewUtils;

/**
 * Owns the in-call window of the running call: builds layout A with its quick-action bar, shows
 * it over other apps, puts the caller on it and removes it when the call ends.
 */
public class WICController {
    private Context context;
    private WICLayoutA layout;
    private LinearLayout window;
    private boolean showing;
    private boolean incoming;
    private boolean aftercallStarting;
    private boolean callEnded;
    private boolean haltedForSms;
    private boolean recording;
    private Search search;
    private String name;
    private String number;
    private String recordingNumber;

    public void create(Context context, boolean incoming, int recordingState, boolean recordingEnabled) {
        // destroy sets callEnded, which the lines below reset for the new call.
        destroy(false, "create");
        // Holding the application context keeps the controller from holding an activity.
        this.context = context.getApplicationContext();
        this.incoming = incoming;
        showing = true;
        aftercallStarting = false;
        callEnded = false;
        haltedForSms = false;
        search = null;
        name = null;
        number = null;
        layout = new WICLayoutA(this.context, true, true, this);
        WicQuickActionListener actions = new WicQuickActionListener();
        actions.layout = layout;
        layout.quickActionView = new QuickActionView(this.context, actions);
        ContactColorListener colors = new ContactColorListener();
        colors.layout = layout;
        colors.quickActionItems = layout.quickActionView.getItems();
        // Runs on every layout pass of the quick-action bar, and it is not removed here.
        layout.quickActionView.getViewTreeObserver().addOnGlobalLayoutListener(colors);
        window = new LinearLayout(this.context);
        window.setOrientation(LinearLayout.VERTICAL);
        window.addView(layout);
        window.addView(layout.quickActionView);
        // When this fails the container is built but never attached, and destroy later skips the
        // removal.
        if (ViewUtils.isWicAllowed(this.context)) {
            // Wraps its content and uses the overlay type from ViewUtils. FLAG_NOT_FOCUSABLE
            // leaves key input to the app underneath, and FLAG_SHOW_WHEN_LOCKED lets it appear
            // over the lock screen.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, ViewUtils.getOverlayType(),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                    PixelFormat.TRANSLUCENT);
            // Anchored at the top-left corner, with x and y left at their default of 0.
            params.gravity = Gravity.TOP | Gravity.START;
            ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public WICLayoutA getLayout() {
        return layout;
    }

    /**
     * Shows the search result's caller; a result without a number turns the window into a
     * number search.
     */
    public void setSearch(Search search) {
        // The fields are stored before the null checks, so getName is current even before create
        // has built a layout.
        this.search = search;
        name = Search.getDisplayName(search);
        number = search == null ? null : search.getSearchNumber();
        // A null search still clears number; the layout is left as it was.
        if (layout == null || search == null) {
            return;
        }
        layout.setSearch(search);
        // The number-search case applies only when both numbers are empty, for example a search
        // number of "" and a formatted number of null; the name and address are then not set.
        if (TextUtils.isEmpty(number) && TextUtils.isEmpty(search.getFormattedNumber())) {
            layout.setNoNumber();
            return;
        }
        // With no display name, the formatted number is used as the name.
        layout.setCallerName(name != null ? name : search.getFormattedNumber());
        layout.setCallerPhoneNumber(search.getFormattedNumber(), search);
        // Takes the first address of the first item; that item's address list must be non-null,
        // which Item.initDefaults guarantees.
        Address address = Search.hasItems(search) && !search.getItems().get(0).getAddresses().isEmpty()
                ? search.getItems().get(0).getAddresses().get(0) : null;
        if (address != null) {
            layout.setCallerAddress(address.getCity());
        }
    }

    public void setNameAndNumber(String name, String number) {
        this.name = name;
        this.number = number;
        if (layout != null) {
            layout.setCallerName(name);
            // Falls back to an empty search when setSearch has not stored one yet.
            layout.setCallerPhoneNumber(number, search != null ? search : Search.createEmpty());
        }
    }

    public String getName() {
        return name;
    }

    public void setRecordingNumber(String number) {
        recordingNumber = number;
    }

    public void refresh(boolean answered, CalldoradoApplication application) {
        // Re-reads the search held in the client config and applies it through setSearch.
        setSearch(application.getClientConfig().getSearch());
    }

    public void refreshLayout() {
        if (layout != null) {
            // Switches between the minimized and the full content according to the stored config
            // flag.
            layout.switchContentView(CalldoradoApplication.getInstance(context).getClientConfig().isWicMinimized());
        }
    }

    public void refreshContent() {
        if (layout != null) {
            layout.invalidate();
        }
    }

    public void destroy(boolean animate, String from) {
        // WindowManager.removeView throws for a view that is not attached, which happens when
        // isWicAllowed failed or the window was already removed.
        if (window != null && window.isAttachedToWindow()) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
        }
        // The layout is kept, so getLayout still returns the old layout after destroy.
        window = null;
        showing = false;
        callEnded = true;
    }

    public void startRecording() {
        // Recording becomes true only if setRecordingNumber gave a number first.
        recording = recordingNumber != null;
    }

    public void endRecording() {
        recording = false;
        recordingNumber = null;
    }

    public void haltForSms() {
        haltedForSms = true;
    }

    public void setAftercallStarting(boolean starting) {
        aftercallStarting = starting;
    }

    public boolean isAftercallHandled() {
        // Reports the flag set by setAftercallStarting, which create resets to false.
        return aftercallStarting;
    }

    public boolean isCallEnded() {
        return callEnded;
    }
}
