/*
 * Builds a scrollable debug page from plain TextViews showing ad waterfall state, opt-in and
 * permission status, counters, version strings, per-call timing measurements and two phone-number
 * search rows. createContentView reads ClientConfig once for the fixed rows. Five rows are kept in
 * fields and rewritten by the update methods: waterfall running, time spent, status, last ad and
 * total ads. The static markLoadError and markFillSuccess write the ClientConfig waterfall fields
 * those update methods read. A local broadcast receiver, registered between onResume and onPause,
 * re-runs all five updates when the ad debug action arrives. The package name row uses a
 * reflective call whose class and method names are built at run time by decode from the static
 * byte table.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.util.ViewUtils;

import java.text.NumberFormat;

public class OverviewCalldoradoFragment extends BaseDebugFragment {

    private static final String TAG = OverviewCalldoradoFragment.class.getSimpleName();

    /**
     * Set from getContext() at the start of createContentView. Every view factory, readPackageName
     * and the receiver registration in onResume and onPause use it, so it must be assigned before
     * any of them runs.
     */
    private Context context;
    private TextView timeSpentView;
    private TextView waterfallRunningView;
    private TextView waterfallStatusView;
    /**
     * Fetched once in createContentView. The update methods read it again on each broadcast, so
     * the live rows always show the current ClientConfig values.
     */
    private ClientConfig config;
    private TextView lastAdView;
    private TextView totalAdsView;
    /**
     * ANDed with 5 in readPackageName to give the length seed passed to decode for the reflected
     * class name.
     */
    private static int decodeMask;
    // Table used to decode the reflected class and method names
    private static byte[] encodedStrings;

    static {
        // Fills encodedStrings and decodeMask when the class loads, so both are set before
        // readPackageName first calls decode.
        initStaticData();
    }

    /**
     * Dereferences the five live TextView fields. A broadcast is handled only after
     * createContentView has created them, and invalidate() then asks each view to redraw with its
     * new text.
     */
    private BroadcastReceiver adDebugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWaterfallTime();
            updateWaterfallRunning();
            updateWaterfallStatus();
            updateLastAdView();
            updateTotalAdsView();
            timeSpentView.invalidate();
            waterfallRunningView.invalidate();
            waterfallStatusView.invalidate();
            lastAdView.invalidate();
            totalAdsView.invalidate();
        }
    };

    /**
     * A status containing "Error" makes updateWaterfallStatus colour it red. Clearing the running
     * flag makes updateWaterfallTime show end minus start time instead of "Still running...".
     */
    public static void markLoadError(ClientConfig config) {
        config.setWaterfallStatus("Error");
        config.setWaterfallRunning(false);
        config.setWaterfallEndTime(System.currentTimeMillis());
    }

    /**
     * Records a fill: sets status "Fill - <backend>", stores the load time as a string and bumps
     * the ad counter read by getTotalAdsLoaded(). setTotalAdsLoaded writes the count, not the status. The
     * status must contain "Fill" for the green colouring in updateWaterfallStatus.
     */
    public static void markFillSuccess(ClientConfig cfg, String backend) {
        cfg.setWaterfallStatus("Fill - " + backend);
        cfg.setLastAdLoadedTime(String.valueOf(System.currentTimeMillis()));
        cfg.setTotalAdsLoaded(cfg.getTotalAdsLoaded() + 1);
        cfg.setWaterfallRunning(false);
        cfg.setWaterfallEndTime(System.currentTimeMillis());
    }

    /**
     * The arguments Bundle holds the same page name that getPageName returns, under the key
     * "PAGE_NAME_KEY".
     */
    public static OverviewCalldoradoFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Overview");
        OverviewCalldoradoFragment fragment = new OverviewCalldoradoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // View.NO_ID means there is no XML layout; createContentView builds every view.
        return View.NO_ID;
    }

    @Override
    public String getPageName() {
        return "Overview";
    }

    @Override
    public void refreshContent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only updates views while the
        // fragment is resumed. Without it, the LocalBroadcastManager singleton would keep a
        // reference to this fragment.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(adDebugReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only in-process broadcasts sent through LocalBroadcastManager with the action
        // "AD_DEBUG_BROADCAST_ACTION" reach the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(adDebugReceiver, new IntentFilter("AD_DEBUG_BROADCAST_ACTION"));
    }


    @Override
    protected View createContentView(View inflatedView) {
        // context and config are assigned before any view is built because every update method and
        // view factory below reads them.
        context = getContext();
        config = CalldoradoApplication.getInstance(context).getClientConfig();

        SpannableString rowText;

        ScrollView scrollContainer = DebugConfigClient.createScrollView(context);
        LinearLayout column = new LinearLayout(context);
        column.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        column.setOrientation(LinearLayout.VERTICAL);


        // Each live row is created and filled before it is added, so the first frame already shows
        // current values rather than empty text.
        waterfallRunningView = new TextView(context);
        updateWaterfallRunning();


        timeSpentView = new TextView(context);
        updateWaterfallTime();

        waterfallStatusView = new TextView(context);
        updateWaterfallStatus();


        lastAdView = new TextView(context);
        updateLastAdView();
        totalAdsView = new TextView(context);
        updateTotalAdsView();

        column.addView(waterfallRunningView);
        column.addView(timeSpentView);
        column.addView(waterfallStatusView);

        column.addView(createSeparator());

        TextView optInView = new TextView(context);
        optInView.setTextColor(Color.BLACK);
        // With the alternative opt-in, its own accepted state counts; otherwise the standard one.
        final boolean isOptInBtnAccepted = config.isOptInAccepted();
        boolean isCDOOptInAccepted = CalldoradoApplication.getInstance(context).usesAlternativeOptIn() ? config.isAlternativeOptInAccepted() : isOptInBtnAccepted;
        rowText = new SpannableString("OPT-IN Accepted: " + (isCDOOptInAccepted ? "True" : "False"));
        // The bold span covers the first 17 characters, exactly "OPT-IN Accepted: ". Changing the
        // label text means changing this hard-coded length; boldLabel avoids that by using
        // label.length().
        rowText.setSpan(new StyleSpan(Typeface.BOLD), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        optInView.setText(rowText, TextView.BufferType.SPANNABLE);
        column.addView(optInView);

        column.addView(createPermissionsView());


        column.addView(createSeparator());


        TextView referral = new TextView(context);
        referral.setTextColor(Color.BLACK);
        referral.setText("Refferal: " + config.getReferrer());
        rowText = new SpannableString("Refferal: " + config.getReferrer());
        rowText.setSpan(new StyleSpan(Typeface.BOLD), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        referral.setText(rowText, TextView.BufferType.SPANNABLE);
        column.addView(referral);

        column.addView(createSeparator());


        TextView latestCall = new TextView(context);
        latestCall.setTextColor(Color.BLACK);
        // The stored last call time is turned into a string by concatenation before
        // formatTimestamp receives it.
        rowText = new SpannableString("Last call: " + DebugConfigClient.formatTimestamp(config.getLastCallTime() + ""));
        rowText.setSpan(new StyleSpan(Typeface.BOLD), 0, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        latestCall.setText(rowText, TextView.BufferType.SPANNABLE);
        column.addView(latestCall);
        column.addView(lastAdView);


        column.addView(createSeparator());


        TextView aftercalls = new TextView(context);
        aftercalls.setTextColor(Color.BLACK);

        aftercalls.setText(boldLabel("Total Aftercalls: ", config.getTotalAftercallCounter() + ""), TextView.BufferType.SPANNABLE);
        column.addView(aftercalls);
        column.addView(totalAdsView);

        // Up to two fraction digits and none forced. For example, 3 of 10 aftercalls gives 0.3 and
        // shows "30%", while 1 of 3 gives 0.3333 and shows "33.33%".
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
        percentFormat.setMaximumFractionDigits(2);

        int totalAftercalls = config.getTotalAftercallCounter();
        int totalAftercallsWithAd = config.getTotalAftercallsWithAd();

        // The cast to double keeps the fraction. Integer division would give 0 for any count below
        // the total. With no aftercalls yet the share shows as 0%.
        String totalAftercallsWithAdString = totalAftercallsWithAd + " (" + percentFormat.format(totalAftercalls == 0 ? 0 : (double) totalAftercallsWithAd / totalAftercalls) + ")";


        TextView aftercallsWithAdLoaded = new TextView(context);
        aftercallsWithAdLoaded.setTextColor(Color.BLACK);
        aftercallsWithAdLoaded.setText(boldLabel("Total aftercalls with Ad loaded: ", totalAftercallsWithAdString), TextView.BufferType.SPANNABLE);
        column.addView(aftercallsWithAdLoaded);

        column.addView(createSeparator());


        String cdoVersion = CalldoradoApplication.getCdoVersion();
        CalldoradoLog.d(TAG, "value = " + cdoVersion);
        TextView cdoVersionView = new TextView(context);
        cdoVersionView.setTextColor(Color.BLACK);
        cdoVersionView.setText(boldLabel("CDO version: ", cdoVersion), TextView.BufferType.SPANNABLE);
        column.addView(cdoVersionView);

        column.addView(createPackageNameView());


        TextView targetSdkVersion = new TextView(context);
        // The int from getTargetSdkVersion becomes a string by concatenation. The bold span of 20
        // covers "Target SDK Version: ".
        String targetSdk = ViewUtils.getTargetSdkVersion(context) + "";
        rowText = new SpannableString("Target SDK Version: " + targetSdk);
        rowText.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetSdkVersion.setTextColor(Color.BLACK);
        targetSdkVersion.setText(rowText, TextView.BufferType.SPANNABLE);
        column.addView(targetSdkVersion);

        String manufacturer = Build.MANUFACTURER;
        TextView deviceBrandTitle = new TextView(context);
        deviceBrandTitle.setTextColor(Color.BLACK);
        deviceBrandTitle.setText(boldLabel("Device manufacturer: ", manufacturer), TextView.BufferType.SPANNABLE);
        column.addView(deviceBrandTitle);


        column.addView(createSeparator());


        TextView p3VersionView = new TextView(context);
        p3VersionView.setTextColor(Color.BLACK);
        String p3version = "20200825104416";
        p3VersionView.setText(boldLabel("P3 Version: ", p3version), TextView.BufferType.SPANNABLE);

        column.addView(p3VersionView);


        TextView tutelaVersionView = new TextView(context);
        tutelaVersionView.setTextColor(Color.BLACK);
        String tutelaversion = "20012020";
        tutelaVersionView.setText(boldLabel("Tutela Version: ", tutelaversion), TextView.BufferType.SPANNABLE);
        column.addView(tutelaVersionView);


        column.addView(createSeparator());
        TextView investigate = new TextView(context);
        investigate.setTextColor(Color.BLACK);

        // Each stage string below is the stage's recorded time from getInvestigationTime with the
        // delay from getInvestigationDelay appended. The delay is measured between the first key
        // given and the stage's own key: WIC stages from call start, server result from call
        // start, aftercall stages from call end or the previous aftercall stage.
        String latestCallStart = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_START");

        String wicStartedNr = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_WIC_STARTED")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_LATEST_CALL_START", "INVESTIGATION_KEY_WIC_STARTED");

        String wicCreatedNr = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_WIC_CREATED")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_WIC_STARTED", "INVESTIGATION_KEY_WIC_CREATED");

        // Read a second time because the call start value heads the second group of lines in the
        // investigation text.
        String callStarted2Nr = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_START");

        String serverResult = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_SERVER_RESULT")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_LATEST_CALL_START", "INVESTIGATION_KEY_SERVER_RESULT");

        String callEnded = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_LATEST_CALL_END");

        String aftercallStarted = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_AFTERCALL_STARTED")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_LATEST_CALL_END", "INVESTIGATION_KEY_AFTERCALL_STARTED");

        String aftercallCreated = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_AFTERCALL_CREATED")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_AFTERCALL_STARTED", "INVESTIGATION_KEY_AFTERCALL_CREATED");

        // Aftercall rendered is measured from call end rather than from aftercall created, unlike
        // the stage before it.
        String aftercallRenderedNr = ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_AFTERCALL_RENDERED")
                + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_LATEST_CALL_END", "INVESTIGATION_KEY_AFTERCALL_RENDERED");

        CalldoradoLog.d(TAG, "lastTimestamps: " + config.isLastAftercallAdRendered());
        // The ad-rendered timing is meaningful only when isLastAftercallAdRendered() reports an ad; otherwise a plain "Ad
        // not loaded" is shown.
        String aftercallAdRenderedNr = (config.isLastAftercallAdRendered()) ?
                ViewUtils.getInvestigationTime(context, "INVESTIGATION_KEY_AFTERCALL_AD_RENDERED")
                        + ViewUtils.getInvestigationDelay(context, "INVESTIGATION_KEY_AFTERCALL_RENDERED",
                        "INVESTIGATION_KEY_AFTERCALL_AD_RENDERED")
                : "Ad not loaded";

        // Plain text without spans, so none of these labels are bold. Blank lines separate the WIC
        // group, the server group and the aftercall group.
        investigate.setText(new SpannableString("Call started: " + latestCallStart
                + "\nWic started: " + wicStartedNr
                + "\nWic created: " + wicCreatedNr
                + "\n\nCall started: " + callStarted2Nr
                + "\nServer result: " + serverResult
                + "\n\nCall ended: " + callEnded
                + "\nAftercall started: " + aftercallStarted
                + "\nAftercall created: " + aftercallCreated
                + "\nAftercall rendered: " + aftercallRenderedNr
                + "\nAftercall ad rendered: " + aftercallAdRenderedNr + "\n"), TextView.BufferType.SPANNABLE);

        column.addView(investigate);
        column.addView(createSeparator());

        LinearLayout doubleButtonSearch = new LinearLayout(context);
        doubleButtonSearch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        doubleButtonSearch.setOrientation(LinearLayout.VERTICAL);
        // Rows 1 and 2 use distinct indexes, so each keeps its own saved number under
        // "searchNumber1" or "searchNumber2".
        LinearLayout searchRow1 = createSearchRow(1);
        doubleButtonSearch.addView(searchRow1);

        LinearLayout searchRow2 = createSearchRow(2);
        doubleButtonSearch.addView(searchRow2);
        column.addView(doubleButtonSearch);

        scrollContainer.addView(column);
        return scrollContainer;
    }


    /**
     * Bolds exactly the label part by spanning 0 to label.length(), so the value after it stays
     * regular whatever its length.
     */
    private static SpannableString boldLabel(String label, String value) {
        SpannableString resultSpannableString = new SpannableString(label + value);
        resultSpannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return resultSpannableString;
    }

    private TextView createPermissionsView() {
        TextView permissionsTxt = new TextView(context);
        permissionsTxt.setTextColor(Color.BLACK);
        String grantedPermissionsList = "";


        try {
            // Reads the permissions this app's package declares in its manifest, together with
            // their per-permission flags.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(readPackageName(),
                            PackageManager.GET_PERMISSIONS);

            // Get Permissions
            String[] requestedPermissions = packageInfo.requestedPermissions;

            if (requestedPermissions != null) {
                for (int i = 0; i < requestedPermissions.length; i++) {

                    // Only above API 15, where the grant flags are checked, is a permission added
                    // to the list; on older versions the list stays empty.
                    if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        if ((packageInfo.requestedPermissionsFlags[i]
                                & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {

                            // Lists a permission only when it is granted and its base protection
                            // level is dangerous, so normal and signature permissions are left out
                            // even when granted.
                            int protectionLevel = context.getPackageManager().getPermissionInfo(
                                    packageInfo.requestedPermissions[i], PackageManager.GET_META_DATA).protectionLevel;
                            if ((protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                                // Each name is followed by ", ", so the text ends with a trailing
                                // comma and space when any permission is listed.
                                grantedPermissionsList += packageInfo.requestedPermissions[i] + ", ";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        // Any exception in the lookup ends the scan early. Names already collected are kept, and
        // the label is shown even when the list is empty.
        SpannableString permissionsString = new SpannableString("Accepted permissions: " + grantedPermissionsList);
        // 22 is the length of "Accepted permissions: ", the part shown in bold.
        permissionsString.setSpan(new StyleSpan(Typeface.BOLD), 0, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionsTxt.setText(permissionsString, TextView.BufferType.SPANNABLE);

        return permissionsTxt;
    }


    private TextView createPackageNameView() {
        TextView packageNameTxt = new TextView(context);
        packageNameTxt.setTextColor(Color.BLACK);
        packageNameTxt.setText(boldLabel("Package name: ", readPackageName())
                , TextView.BufferType.SPANNABLE);

        return packageNameTxt;
    }

    // Looks up the package name through reflection on the context
    private String readPackageName() {
        // decode builds the class name with the masked decodeMask as length seed and byte 38 as
        // index and first-value seed. It then builds the method name with byte 38 as length seed
        // and byte 38 plus one as the other two seeds. The method is looked up with no parameters
        // and invoked on context.
        try {
            byte mask = (byte) (decodeMask & 5);
            byte classSeed = encodedStrings[38];
            Class<?> contextClass = Class.forName(decode(mask, classSeed, classSeed));
            byte methodSeed = encodedStrings[38];
            byte methodIndexSeed = (byte) (methodSeed + 1);
            return (String) contextClass.getMethod(decode(methodSeed, methodIndexSeed, methodIndexSeed), null)
                    .invoke(context, null);
        } catch (Throwable th) {
            // Method.invoke wraps exceptions thrown by the invoked method in
            // InvocationTargetException. Rethrowing the cause passes the original exception on,
            // and exceptions from the lookup itself propagate unchanged.
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
    }

    @SuppressLint("RestrictedApi")
    private LinearLayout createSearchRow(int buttonIndex) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttons.setOrientation(LinearLayout.HORIZONTAL);


        // Width 0 with weight 1 lets the field take all horizontal space the search button, with
        // weight 0, leaves.
        final AppCompatEditText searchNumberEditText = new AppCompatEditText(context);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        editTextParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 10));
        editTextParams.gravity = Gravity.CENTER_VERTICAL;
        searchNumberEditText.setLayoutParams(editTextParams);
        searchNumberEditText.setPadding(ViewUtils.dpToPx(context, 10), 0, 0, 0);
        searchNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // The underline tint is grey when the field is unfocused and the configured accent colour
        // when it is focused.
        searchNumberEditText.setSupportBackgroundTintList(
                new ColorStateList(
                        new int[][]{new int[]{-android.R.attr.state_focused},
                                new int[]{android.R.attr.state_focused}},
                        new int[]{Color.parseColor("#ADAAAA"),
                                CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor()
                        })
        );
        searchNumberEditText.setBackgroundColor(Color.parseColor("#E4E4E4"));
        // Private preferences holding the last searched number for each row, so the field is
        // refilled when the page is rebuilt.
        final SharedPreferences prefs = context.getSharedPreferences("debugPref", Context.MODE_PRIVATE);
        String prefNumber = prefs.getString("searchNumber" + buttonIndex, null);
        // A missing or empty saved number shows the hint instead, so the field never starts with
        // empty text.
        if (prefNumber == null || prefNumber.isEmpty()) {
            searchNumberEditText.setHint("Enter number to search");
        } else {
            searchNumberEditText.setText(prefNumber);
        }
        buttons.addView(searchNumberEditText);

        //Search Button
        Button searchButton = new Button(context);
        ViewGroup.MarginLayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        buttonLayoutParams.setMargins(ViewUtils.dpToPx(context, 20), 0,
                ViewUtils.dpToPx(context, 10), 0);
        searchButton.setLayoutParams(buttonLayoutParams);
        searchButton.setText("SEARCH" + buttonIndex);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input does nothing. Otherwise the number is saved for this row first and
                // then passed to Calldorado.search with the hosting activity.
                if (searchNumberEditText.getText() != null
                        && !"".equals(searchNumberEditText.getText().toString())) {
                    // apply() writes asynchronously, so the search starts without waiting for the
                    // preference write.
                    prefs.edit().putString("searchNumber" + buttonIndex, searchNumberEditText.getText() + "")
                            .apply();
                    Calldorado.search(getActivity(), new CDOPhoneNumber(searchNumberEditText.getText() + ""));
                }
            }
        });
        buttons.addView(searchButton);
        return buttons;
    }

    private void updateWaterfallTime() {
        timeSpentView.setTextColor(Color.BLACK);
        String textValue = "";
        // While the flag is set, no duration is computed. Otherwise the time is end minus start in
        // milliseconds.
        if (config.isWaterfallRunning()) {
            textValue += "Still running...";
        } else {
            long timeSpent = config.getWaterfallEndTime() - config.getWaterfallStartTime();
            // Converts to seconds: 1500 ms becomes 1.5 and is shown as "1.50 sec". String.format
            // uses the default locale, so the decimal separator may be a comma.
            double timeSpentSec = (double) timeSpent / 1000;
            textValue = String.format("%.2f", timeSpentSec) + " sec";
        }

        SpannableString timeSpentSS = new SpannableString("Time spent in waterfall: " + textValue);
        // 25 is the length of "Time spent in waterfall: ".
        timeSpentSS.setSpan(new StyleSpan(Typeface.BOLD), 0, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeSpentView.setText(timeSpentSS, TextView.BufferType.SPANNABLE);
    }

    private void updateWaterfallStatus() {
        waterfallStatusView.setTextColor(Color.BLACK);
        String status = config.getWaterfallStatus();
        Spannable statusText = new SpannableString("Waterfall last known status: " + status);
        statusText.setSpan(new StyleSpan(Typeface.BOLD), 0, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "Error" is checked first, so a status containing both words is red. A status containing
        // neither keeps the default black. Either colour span starts at 29, the length of the bold
        // label, and runs to the end of the text.
        if (status.contains("Error")) {
            statusText.setSpan(new ForegroundColorSpan(Color.RED), 29, ("Waterfall last known status: " + status).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (status.contains("Fill")) {
            statusText.setSpan(new ForegroundColorSpan(Color.GREEN), 29, ("Waterfall last known status: " + status).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        waterfallStatusView.setText(statusText, TextView.BufferType.SPANNABLE);

    }

    private void updateWaterfallRunning() {
        waterfallRunningView.setTextColor(Color.BLACK);
        String running = "No";
        if (config.isWaterfallRunning()) {
            running = "Yes";
        }
        // The leading newline adds space above the first row. It is counted in the 20-character
        // bold span along with "Waterfall running: ".
        SpannableString resultSS = new SpannableString("\nWaterfall running: " + running);
        resultSS.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        waterfallRunningView.setText(resultSS, TextView.BufferType.SPANNABLE);

    }


    private void updateLastAdView() {
        // The last ad time is stored as a string, as written by markFillSuccess, and is formatted
        // again on every update.
        String value = DebugConfigClient.formatTimestamp(config.getLastAdLoadedTime());
        lastAdView.setTextColor(Color.BLACK);
        lastAdView.setText(boldLabel("Last ad loaded at: ", value), TextView.BufferType.SPANNABLE);
    }

    private void updateTotalAdsView() {
        int value = config.getTotalAdsLoaded();
        totalAdsView.setTextColor(Color.BLACK);
        totalAdsView.setText(boldLabel("Total ads loaded: ", value + ""), TextView.BufferType.SPANNABLE);
    }


    private static void initStaticData() {
        // Read only by decode and readPackageName.
        encodedStrings = new byte[]{115, -69, 121, -103, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
                -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        decodeMask = 179;
    }

    private static String decode(int lengthSeed, int indexSeed, byte valueSeed) {
        // The output length, the start offset into encodedStrings and the first value are all
        // linear in the seeds. Each later byte is the previous value plus the next table byte
        // minus 8.
        int length = lengthSeed * 9 + 14;
        byte[] array = encodedStrings;
        int value = valueSeed * 6 + 97;
        int start = indexSeed * 22 + 4;
        byte[] bytes = new byte[length];
        int index;
        int count;
        // With no table, the first value is shifted by the start offset and the index moves one
        // further. Only the non-null branch reads array in the loop.
        if (array == null) {
            index = start;
            index++;
            value = value + start - 8;
            count = 0;
        } else {
            index = start;
            count = 0;
        }
        while (true) {
            bytes[count] = (byte) value;
            if (++count == length) {
                // The returned String is built with the deprecated constructor taking a high byte
                // of 0, so each byte maps to the char with that low byte.
                return new String(bytes, 0);
            }
            byte delta = array[index];
            index++;
            value = value + delta - 8;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
