/*
 * Builds and drives an in-call overlay: a vertical container holding expanded, minimized and
 * customized contact views plus an optional note panel, which switchContentView and animateWic
 * show and resize. It also owns the SMS, custom-SMS and reminder dialogs, each added to
 * WindowManager as its own full-screen window. It runs the quick-reply flow from picking a text
 * through the SEND_SMS permission check, SIM check and sending, to the broadcast that starts the
 * aftercall. The wait value in ClientConfig is shared across these steps. createAftercall clears
 * wicController, so later calls send no second aftercall broadcast.
 */
package com.calldorado.android.ui.wic;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.BlockedPackages;
import app.core.CallRecordingManager;
import app.core.ResourceStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.blocking.BlockingHandler;
import com.calldorado.android.notifications.ReminderTask;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Search;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.CountryCodes;
import com.calldorado.util.PhoneNumberUtil;
import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class WICLayoutA extends WICLayoutType {

    /**
     * Each constructor call overwrites this, so getInstance returns the most recently built
     * layout; nothing in this class resets it.
     */
    private static WICLayoutA instance;
    private static int lookupCounter;
    /**
     * Filled by initStaticData from the static initializer; decodeString walks it, and callers
     * read entries 5 and 38 as seeds.
     */
    private static byte[] lookupBytes;
    public static final String TAG;

    private WICContactViewExpandedA expandedContactView;
    private WICContactViewMinimizedA minimizedContactView;
    private WICContactViewCustomizedA customizedContactView;
    WICController wicController;
    boolean hasSmsPermission;
    /**
     * A snapshot taken at construction: a SEND_SMS grant made later is not seen through this
     * field.
     */
    private boolean hasSendSmsPermission;
    private String message;
    /**
     * Set by onSmsChosen to the target SDK of the package found at run time. It stays -1 when that
     * package cannot be found, which keeps the permission branches from running.
     */
    private int targetSdkVersion;
    /**
     * Read from ClientConfig at construction. A value of 2 skips the permission activity in both
     * SMS paths.
     */
    private int smsPermissionStatus;
    private boolean hasAftercall;
    /**
     * Set to true when the roll-out listener runs; from then on rollOutWic does nothing.
     */
    private boolean hasRolledOut;
    private Search search;
    Context context;
    private WindowManager smsWindowManager;
    private WindowManager reminderWindowManager;
    private WindowManager customSmsWindowManager;
    String phoneNumber;
    String callerName;
    /**
     * False once the shown count has reached its limit in initialize.
     */
    private boolean isWicShown;
    private DialogLayout smsLayout;
    private DialogLayout reminderLayout;
    private WICCustomSmsDialog customSmsLayout;

    public final int collapsedHeight; // Height of WiC when it's collapsed
    /**
     * 50 dp in pixels; together with collapsedHeight it gives the 50 by 50 dp closed overlay.
     */
    public int collapsedWidth;
    /**
     * 220 dp in pixels, the container width while open or in expanded mode.
     */
    public int expandedWidth;
    public int noteHeight; // Height of WiC while a note is shown or removed

    private final int bottomPadding;
    private final boolean showActions;
    private ImageView spamImage;
    /**
     * Measured top-view height plus 4 dp, refreshed by each isTopViewMeasured call; it stays 0
     * until a top view is measured.
     */
    private int topViewHeight;
    private LinearLayout wicContainer;
    private LinearLayout dragContainer;
    private LinearLayout dismissContainer;

    private WindowManager.LayoutParams smsLayoutParams;
    private WindowManager.LayoutParams reminderLayoutParams;
    private WindowManager.LayoutParams customSmsLayoutParams;

    private View customButtonView;
    private View customTopView;
    private RelativeLayout noteLayout;

    QuickActionView quickActionView;
    boolean isSpam = false;
    /**
     * Makes mute one-way for this instance: after the first mute tap, the mute handlers of all
     * three contact views do nothing.
     */
    private boolean isSilenced;
    /**
     * Set when the user picks a text, just before the SMS dialog is removed. While it is true, the
     * detach listener of the SMS dialog skips the "case2" early return, which releases the wait.
     */
    private boolean awaitingCustomMessage;


    static {
        // Must run before anything calls decodeString, because that method reads lookupBytes.
        initStaticData();
        TAG = WICLayoutA.class.getSimpleName();
    }

    /**
     * Resets the wait value to 0 before any dialog can change it, and builds the view tree at
     * once. Every size field must be set before initialize, because initialize and
     * setWicBackground read expandedWidth, collapsedHeight, bottomPadding and showActions.
     */
    public WICLayoutA(final Context context, final boolean showActions, final boolean hasAftercall, final WICController wicController) {
        super(context);
        this.smsPermissionStatus = -1;
        this.isWicShown = true;
        this.awaitingCustomMessage = false;
        final ClientConfig config = CalldoradoApplication.getInstance(context.getApplicationContext()).getClientConfig();
        CalldoradoLog.d(WICLayoutA.TAG, "setWait(0) t0");
        config.setWait(0);
        this.wicController = wicController;
        boolean hasSendSmsPermission = false;
        // The static instance is published before the remaining fields are assigned.
        WICLayoutA.instance = this;
        // Reads the permission once; the SMS paths test this stored result rather than checking
        // again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            hasSendSmsPermission = true;
        }
        this.hasSendSmsPermission = hasSendSmsPermission;
        this.context = context;
        this.showActions = showActions;
        // Pixel sizes: 50 dp for collapsed height and width, 180 dp for note height and 220 dp for
        // expanded width. On a screen with density 2.0 these come to 100, 360 and 440 px.
        this.collapsedHeight = ViewUtils.dpToPx(50, context);
        this.noteHeight = ViewUtils.dpToPx(180, context);
        this.collapsedWidth = ViewUtils.dpToPx(50, context);
        this.expandedWidth = ViewUtils.dpToPx(220, context);
        this.bottomPadding = ViewUtils.dpToPx(26, context);
        this.smsPermissionStatus = config.getSmsPermissionStatus();
        this.hasAftercall = hasAftercall;
        this.initialize();
    }

    /**
     * Builds the note panel only when the feature_config preferences hold type 1. Without a
     * colorHeaderText entry the header text uses colorText.
     */
    private void applyFeatureConfig() {
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("type") && sharedPreferences.getInt("type", 0) == 1) {
            String headerText = sharedPreferences.getString("headerText", null);
            final String headerBgColor = sharedPreferences.getString("colorBgHeader", null);
            final String mainBgColor = sharedPreferences.getString("colorBgMain", null);
            final String textColor = sharedPreferences.getString("colorText", null);
            final String dividerColor = sharedPreferences.getString("colorDivider", null);
            String headerTextColor = sharedPreferences.getString("colorHeaderText", textColor);
            if (headerTextColor == null) {
                headerTextColor = textColor;
            }
            // Color.parseColor throws on a missing or malformed colour; catching here keeps a bad
            // setting from breaking the overlay, though the panel may be left partly built.
            try {
                this.addNoteLayout(headerText, headerBgColor, mainBgColor, textColor, dividerColor, headerTextColor);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens PermissionCheckActivity to ask for SEND_SMS only, passing the package name found at
     * run time and flags that keep the activity out of history and recents.
     */
    private void startPermissionActivity() {
        try {
            final ArrayList<String> permissions = new ArrayList<>();
            final ArrayList<String> customPermissions = new ArrayList<>();
            permissions.add(Manifest.permission.SEND_SMS);
            // ArrayList.clone is a shallow copy, so the ask-again list is its own list holding the
            // same entries.
            final ArrayList<String> askAgainPermissions = (ArrayList<String>) permissions.clone();
            final Intent intent = new Intent(this.context, PermissionCheckActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("requestPermissionActivity", false);
            final Context context = this.context;
            String packageName;
            try {
                // decodeString builds the class name from table entries 5 and 38 and the method
                // name from entry 38. The no-argument method is invoked on the context, and its
                // String result is sent as callerPackageName.
                final byte nameA = (byte) (WICLayoutA.lookupBytes[5] - 1);
                final byte nameB = (byte) WICLayoutA.lookupBytes[38];
                final Class<?> clazz = Class.forName(decodeString(nameA, nameB, (byte) nameB));
                final byte nameC = (byte) WICLayoutA.lookupBytes[38];
                final byte nameD = (byte) (nameC + 1);
                packageName = (String) clazz.getMethod(decodeString(nameC, nameD, (byte) nameD), null).invoke(context, null);
            } catch (Throwable t) {
                // Surfaces the original exception when reflection wrapped it in an
                // InvocationTargetException.
                final Throwable cause = t.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw t;
            }
            intent.putExtra("callerPackageName", packageName);
            intent.putExtra("calldoradoPermissions", permissions);
            intent.putExtra("customPermissions", customPermissions);
            intent.putExtra("askAgainPermissionList", askAgainPermissions);
            intent.putExtra("fromSearch", false);
            intent.putExtra("handleSms", true);
            intent.putExtra("from", WICLayoutA.TAG);
            this.context.startActivity(intent);
            CalldoradoLog.d(WICLayoutA.TAG, "after creating permission activity");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * On the container's next layout, puts every view in the closed state. This matches the closed
     * branch of animateWic apart from the resize and the animation.
     */
    private void registerLayoutListener() {
        this.wicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                CalldoradoLog.d(WICLayoutA.TAG, "onGlobalLayout()");
                if (spamImage != null && !isSpam) {
                    spamImage.setVisibility(View.GONE);
                }
                if (quickActionView != null) {
                    quickActionView.setVisibility(View.INVISIBLE);
                }
                if (!isSpam) {
                    CalldoradoLog.d(WICLayoutA.TAG, "animatewic(). Wic closed. not spam");
                }
                expandedContactView.updateColors(false, isSpam);
                expandedContactView.setWicContactView(false);
                customizedContactView.setColorScheme(false, isSpam);
                customizedContactView.setWicContactView(false);
                minimizedContactView.setWicContactView(false);
                // A one-shot listener: it removes itself, using the older method name before Jelly
                // Bean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    wicContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                wicContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * WindowManager.removeView throws IllegalArgumentException for a view it does not hold, so
     * removing twice or removing a view never added is only logged.
     */
    private void removeCustomSmsView() {
        try {
            if (this.customSmsWindowManager != null && this.customSmsLayout != null) {
                this.customSmsWindowManager.removeView(this.customSmsLayout);
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Catches every Exception, so a reminder dialog that was never added or was already removed is
     * ignored.
     */
    private void removeReminderView() {
        try {
            if (this.reminderWindowManager != null && this.reminderLayout != null) {
                this.reminderWindowManager.removeView(this.reminderLayout);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void removeSmsView() {
        try {
            if (this.smsWindowManager != null && this.smsLayout != null) {
                this.smsWindowManager.removeView(this.smsLayout);
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Captures the current number, then opens the overlay on the container's next layout instead
     * of at once.
     */
    private void rollOutWic() {
        if (!this.hasRolledOut) {
            this.phoneNumber = CalldoradoApplication.getInstance(this.context).getPhoneStateData().getPhoneNumber();
            this.wicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    // Set first so that a rollOutWic call made after this point returns at once.
                    hasRolledOut = true;
                    // Opens the overlay before handleCustomFeatures, whose switchContentView may
                    // then change the size animateWic just set.
                    animateWic(true);
                    CalldoradoLog.d(WICLayoutA.TAG, "rolloutWic()");
                    handleCustomFeatures();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        wicContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    wicContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Shows the free-text SMS dialog as a full-screen overlay window that stays usable over the
     * lock screen, with touches outside it passed on.
     */
    private void showCustomSmsDialog() {
        this.customSmsWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        (this.customSmsLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ViewUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT)).gravity = Gravity.CENTER;
        // The dialog and its callback are made once and reused, so later calls show the same view.
        if (this.customSmsLayout == null) {
            this.customSmsLayout = new WICCustomSmsDialog(this.context, new CustomSmsCallback() {
                // Cancelling a custom text goes straight to the aftercall; no SMS is sent.
                @Override
                public final void onCancelled() {
                    removeCustomSmsView();
                    CalldoradoLog.d(WICLayoutA.TAG, "Creating aftercall after user cancelled custom SMS");
                    createAftercall();
                }

                // The text is saved in ClientConfig and kept in message, which sendSmsOrAftercall
                // reads.
                @Override
                public final void onMessageEntered(final String message) {
                    CalldoradoApplication.getInstance(WICLayoutA.this.context).getClientConfig().setCustomSmsText(message);
                    removeCustomSmsView();
                    WICLayoutA.this.message = message;
                    // On API 23 or later, with a target SDK of 23 or more and a status other than
                    // 2, the permission activity opens. This path does not test
                    // hasSendSmsPermission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && WICLayoutA.this.targetSdkVersion >= Build.VERSION_CODES.M && WICLayoutA.this.smsPermissionStatus != 2) {
                        CalldoradoLog.d(WICLayoutA.TAG, "moving to PermissionCheckActivity to handle SMS");
                        startPermissionActivity();
                        return;
                    }
                    // A permission result of 0 means sendSmsOrAftercall tries to send.
                    sendSmsOrAftercall(0);
                }
            });
        }
        try {
            // Removing the dialog if it is still attached, before adding it again, avoids the
            // IllegalStateException that WindowManager.addView throws for a view already added.
            if (this.customSmsWindowManager != null && this.customSmsLayout != null && this.customSmsLayout.getParent() != null) {
                this.customSmsWindowManager.removeView(this.customSmsLayout);
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "Adding reminderLayout to reminderWm", ex);
        }
        catch (IllegalArgumentException ex) {
            CalldoradoLog.e(WICLayoutA.TAG, "Adding reminderLayout to reminderWm", ex);
        }
        try {
            this.customSmsWindowManager.addView(this.customSmsLayout, this.customSmsLayoutParams);
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "reminderLayout already added to reminderWm", ex);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "IllegalArgumentException. e = ", ex);
        }
    }

    /**
     * Shows the reminder picker as a full-screen window. FLAG_NOT_FOCUSABLE keeps it from taking
     * input focus.
     */
    final void showReminderDialog() {
        this.reminderWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.reminderLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ViewUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        this.reminderLayoutParams.gravity = Gravity.CENTER;
        if (this.reminderLayout == null) {
            this.reminderLayout = new DialogLayout(this.context, new DialogHandler.ReminderCallback() {
                @Override
                public final void onReminderSet(final long timeMs) {
                    new ReminderTask(WICLayoutA.this.context, WICLayoutA.this.phoneNumber, timeMs, WICLayoutA.this.search).execute();
                    WICLayoutA.this.setVisibility(View.VISIBLE);
                    removeReminderView();
                    CallRecordingManager.getInstance(WICLayoutA.this.context).endCall();
                }

                @Override
                public final void onCancelled() {
                    WICLayoutA.this.setVisibility(View.VISIBLE);
                    removeReminderView();
                }
            });
            // A tap on the dialog background removes it without making the overlay visible again.
            this.reminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    removeReminderView();
                }
            });
        }
        // Removing it first lets a dialog that is still shown be added again instead of failing.
        try {
            if (this.reminderLayout.getParent() != null) {
                this.reminderWindowManager.removeView(this.reminderLayout);
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "Adding reminderLayout to reminderWm", ex);
        }
        try {
            this.reminderWindowManager.addView(this.reminderLayout, this.reminderLayoutParams);
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "reminderLayout already added to reminderWm", ex);
        }
    }

    /**
     * Shows the canned-SMS picker and sets the wait flag to -1. The cancel, dismiss and aftercall
     * paths set it back to 0.
     */
    final void showSmsDialog() {
        // The wait value set below stays at -1 until a cancel path, a dismissal during a live call
        // or createAftercall sets it back to 0.
        this.smsWindowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        final ClientConfig config = CalldoradoApplication.getInstance(this.context.getApplicationContext()).getClientConfig();
        CalldoradoLog.d(WICLayoutA.TAG, "setWait(1) t2");
        config.setWait(-1);
        this.smsLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, ViewUtils.getOverlayType(),
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSPARENT);
        this.smsLayoutParams.gravity = Gravity.CENTER;
        if (this.smsLayout == null) {
            // Created once: the isTopViewMeasured result passed here is taken from the first call
            // only, and later calls reuse the same dialog.
            this.smsLayout = new DialogLayout(this.context, this.isTopViewMeasured(), new DialogHandler.SMSCallback() {
                private final byte[] smsLookupBytes = {112, -4, -119, -16, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14,
                        7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27,
                        -20, 0};
                private int smsLookupCounter = 180;

                // Decodes a string from the lookup table
                private String decodeString(final int valueSeed, final int lengthSeed, final int indexSeed) {
                    // Same scheme as the outer decodeString, but it reads smsLookupBytes and
                    // subtracts. Length is 23 - lengthSeed * 9, the first byte is valueSeed * 6 +
                    // 97, and each later byte k is the byte before minus smsLookupBytes[start + k]
                    // minus 8, where start is 25 - indexSeed * 22.
                    final byte[] bytes = smsLookupBytes;
                    final int length = 23 - lengthSeed * 9;
                    int index = 25 - indexSeed * 22;
                    int value = valueSeed * 6 + 97;
                    final byte[] result = new byte[length];
                    int position = -1;
                    final int last = length - 1;
                    if (bytes == null) {
                        value = index + -value - 8;
                    }
                    while (true) {
                        index++;
                        position++;
                        result[position] = (byte) value;
                        if (position == last) {
                            return new String(result, 0);
                        }
                        value = value + -bytes[index] - 8;
                    }
                }

                @Override
                public final void onCancelled() {
                    DialogLayout.getInstance().editText.setCursorVisible(false);
                    WICLayoutA.this.setVisibility(View.VISIBLE);
                    final ClientConfig config = CalldoradoApplication.getInstance(WICLayoutA.this.context.getApplicationContext()).getClientConfig();
                    CalldoradoLog.d(TAG, "setWait(0) t3");
                    config.setWait(0);
                    removeSmsView();
                    // The detach listener makes the same test. createAftercall clears
                    // wicController, so whichever check runs second finds null and starts no
                    // second aftercall.
                    if (wicController != null && !wicController.isAftercallHandled() && wicController.isCallEnded()) {
                        createAftercall();
                        return;
                    }
                    sendRestartWicBroadcast();
                }

                @Override
                public final void onSmsChosen(final String chosenMessage) {
                    try {
                        DialogLayout.getInstance().editText.setCursorVisible(false);
                        CalldoradoLog.d(TAG, "onSMSChosen org()      smsPermissionStatus = " + smsPermissionStatus);
                        WICLayoutA.this.message = chosenMessage;
                        // Reset to -1 first, so a failed lookup leaves a value below 23 and the
                        // permission branch below is skipped.
                        WICLayoutA.this.targetSdkVersion = -1;
                        try {
                            final PackageManager packageManager = WICLayoutA.this.context.getPackageManager();
                            final Context context = WICLayoutA.this.context;
                            String packageName;
                            try {
                                // decodeString builds the class name from smsLookupBytes entry 38
                                // and the method name from entries 5 and 38. The String returned
                                // by the method is passed to getPackageInfo.
                                final byte nameA = (byte) smsLookupBytes[38];
                                final byte nameB = (byte) nameA;
                                final Class<?> clazz = Class.forName(decodeString(nameA, nameB, (byte) (nameB + 1)));
                                final byte nameC = (byte) (smsLookupBytes[5] - 1);
                                packageName = (String) clazz.getMethod(decodeString(nameC, (byte) nameC, (byte) smsLookupBytes[38]), null)
                                        .invoke(context, null);
                            } catch (Throwable t) {
                                final Throwable cause = t.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw t;
                            }
                            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                            WICLayoutA.this.targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
                        } catch (PackageManager.NameNotFoundException ex) {
                            CalldoradoLog.d(WICLayoutA.TAG, "NameNotFoundException: " + ex.getMessage());
                        }
                        WICLayoutA.this.setVisibility(View.GONE);
                        // Must be set before removeSmsView, because the detach listener that the
                        // removal triggers reads this flag.
                        WICLayoutA.this.awaitingCustomMessage = true;
                        removeSmsView();
                        CallRecordingManager.getInstance(WICLayoutA.this.context).endCall();
                        // The marker text ##$ stands for the custom-text choice: the call is
                        // already ended, and the free-text dialog opens.
                        if (chosenMessage != null && chosenMessage.equals("##$")) {
                            CalldoradoLog.d(WICLayoutA.TAG, "User picked custom text and first we just hang up the call while texting");
                            showCustomSmsDialog();
                            return;
                        }
                        // The permission activity opens only when SEND_SMS was not granted at
                        // construction; with it granted, sending goes ahead directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && WICLayoutA.this.targetSdkVersion >= Build.VERSION_CODES.M
                                && WICLayoutA.this.smsPermissionStatus != 2) {
                            CalldoradoLog.d(WICLayoutA.TAG, "moving to PermissionCheckActivity to handle SMS");
                            if (!WICLayoutA.this.hasSendSmsPermission) {
                                startPermissionActivity();
                                return;
                            }
                            sendSmsOrAftercall(0);
                            return;
                        }
                        sendSmsOrAftercall(0);
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // A tap on the dialog background closes it; the detach listener then deals with the
            // wait value and the aftercall.
            this.smsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    removeSmsView();
                }
            });
        }
        try {
            // Same remove-before-add step as the other dialogs, so a second showSmsDialog call
            // does not fail on a view still attached.
            if (this.smsWindowManager != null && this.smsLayout != null && this.smsLayout.getParent() != null) {
                this.smsWindowManager.removeView(this.smsLayout);
            }
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "Adding reminderLayout to reminderWm", ex);
        }
        catch (IllegalArgumentException ex) {
            CalldoradoLog.e(WICLayoutA.TAG, "Adding reminderLayout to reminderWm", ex);
        }
        try {
            // The dialog is added only when overlay drawing is allowed. The detach listener is
            // attached in either case and removes itself when it runs, as each show adds one.
            if (ViewUtils.isWicAllowed(this.context)) {
                this.smsWindowManager.addView(this.smsLayout, this.smsLayoutParams);
            }
            this.smsLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public final void onViewAttachedToWindow(final View view) {
                }

                @Override
                public final void onViewDetachedFromWindow(final View view) {
                    view.removeOnAttachStateChangeListener(this);
                    DialogLayout.getInstance().editText.setCursorVisible(false);
                    // Dismissing the dialog after the call has ended starts the aftercall. During
                    // a live call it sets the wait back to 0, unless the user picked a text.
                    if (wicController != null && !wicController.isAftercallHandled() && wicController.isCallEnded()) {
                        CalldoradoLog.d(TAG, "sms dialog dismiss, case1");
                        createAftercall();
                        return;
                    }
                    // The flag is cleared here so that the next dismissal during a live call
                    // restores the wait value again.
                    if (wicController != null && !wicController.isAftercallHandled() && !wicController.isCallEnded()) {
                        if (!awaitingCustomMessage) {
                            CalldoradoLog.d(TAG, "sms dialog dismiss, case2");
                            CalldoradoApplication.getInstance(WICLayoutA.this.context.getApplicationContext()).getClientConfig().setWait(0);
                            CalldoradoLog.d(TAG, "setWait(0) t4");
                            return;
                        }
                        CalldoradoLog.d(TAG, "handle aftercall after user has finished custom message");
                        awaitingCustomMessage = false;
                    }
                }
            });
        }
        catch (IllegalStateException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "reminderLayout already added to reminderWm", ex);
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            CalldoradoLog.e(WICLayoutA.TAG, "IllegalArgumentException. e = ", ex);
        }
    }

    /**
     * Delays the aftercall so the error toast stays visible.
     */
    private void scheduleAftercallDelayed(final int delayMs) {
        // Posting to the main looper puts the aftercall on the UI thread whichever thread asked
        // for it; showSendError passes 3500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                CalldoradoLog.d(WICLayoutA.TAG, "Creating aftercall after failed sms and having showed error toast");
                createAftercall();
            }
        }, delayMs);
    }

    /**
     * Always broadcasts sms_status first. The aftercall broadcast follows only while wicController
     * is set and has not handled the aftercall.
     */
    private void createAftercall() {
        this.sendSmsStatusBroadcast();
        final ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();
        final WICController controller = this.wicController;
        if (controller != null && !controller.isAftercallHandled()) {
            CalldoradoLog.d(WICLayoutA.TAG, "setWait(0) t5");
            // Cleared before the broadcast, so any later call, from either SMS dialog path, finds
            // null and sends nothing.
            this.wicController = null;
            config.setWait(0);
            // Explicit intent to ActionReceiver; the extra marks the aftercall as started from the
            // SMS flow.
            final Intent intent = new Intent(this.context, ActionReceiver.class);
            intent.setAction("com.calldorado.android.intent.MAKE_CALL");
            intent.putExtra("shouldTriggerAcFromSms", true);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Creates the three contact views, each with its own quick-action listener. The expanded view
     * handles custom search, SMS and mute; the minimized and customized views handle SMS and mute.
     * The remaining callbacks do nothing.
     */
    private void initContactViews() {
        final String formattedNumber = PhoneNumberUtil.format(CalldoradoApplication.getInstance(this.context).getPhoneStateData().getPhoneNumber());
        this.expandedContactView = new WICContactViewExpandedA(this.context, formattedNumber, this.search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public final void onReminderClicked() {
            }

            @Override
            public final void onCustomSearchClicked() {
                handleCustomSearch();
            }

            @Override
            public final void onRecordClicked() {
            }

            @Override
            public final void onSmsClicked() {
                // Without hasSmsPermission, and below API 23, no dialog opens, yet the overlay is
                // still hidden and the click is still counted.
                if (hasSmsPermission || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showSmsDialog();
                    if (ViewUtils.shouldUseDialogActivity(WICLayoutA.this.context)) {
                        WicDialogActivity.start(WICLayoutA.this.context);
                    }
                }
                WICLayoutA.this.setVisibility(View.INVISIBLE);
                StatsReceiver.sendStats(WICLayoutA.this.context, "wic_a_expanded_click_sms");
            }

            @Override
            public final void onEndCallClicked() {
            }

            @Override
            public final void onBlockClicked() {
            }

            @Override
            public final void onMuteClicked() {
                // isSilenced is shared by all three views, so once any of them mutes, the others'
                // mute buttons do nothing.
                if (!isSilenced) {
                    CalldoradoApplication.getInstance(WICLayoutA.this.context).getPhoneStateData().setMutePressed(true);
                    CallRecordingManager.getInstance(WICLayoutA.this.context).setMuted(true);
                    StatsReceiver.broadcastStats(WICLayoutA.this.context, "wic_a_expanded_click_silent", null);
                    isSilenced = true;
                }
            }
        });
        this.minimizedContactView = new WICContactViewMinimizedA(this.context, this.callerName, this.search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public final void onReminderClicked() {
            }

            @Override
            public final void onCustomSearchClicked() {
            }

            @Override
            public final void onRecordClicked() {
            }

            @Override
            public final void onSmsClicked() {
                if (WICLayoutA.this.hasSmsPermission || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    WICLayoutA.this.showSmsDialog();
                    if (ViewUtils.shouldUseDialogActivity(WICLayoutA.this.context)) {
                        WicDialogActivity.start(WICLayoutA.this.context);
                    }
                }
                WICLayoutA.this.setVisibility(View.INVISIBLE);
                StatsReceiver.sendStats(WICLayoutA.this.context, "wic_a_minimized_click_sms");
            }

            @Override
            public final void onEndCallClicked() {
            }

            @Override
            public final void onBlockClicked() {
            }

            @Override
            public final void onMuteClicked() {
                if (!isSilenced) {
                    CalldoradoApplication.getInstance(WICLayoutA.this.context).getPhoneStateData().setMutePressed(true);
                    CallRecordingManager.getInstance(WICLayoutA.this.context).setMuted(true);
                    StatsReceiver.sendStats(WICLayoutA.this.context, "wic_a_minimized_click_silent");
                    isSilenced = true;
                }
            }
        });
        this.customizedContactView = new WICContactViewCustomizedA(this.context, formattedNumber, this.search, null, false, false, new QuickActionView.QuickActionListener() {
            @Override
            public final void onReminderClicked() {
            }

            @Override
            public final void onCustomSearchClicked() {
            }

            @Override
            public final void onRecordClicked() {
            }

            @Override
            public final void onSmsClicked() {
                final ClientConfig config = CalldoradoApplication.getInstance(WICLayoutA.this.context.getApplicationContext()).getClientConfig();
                // Sets the wait value to -1 itself before showSmsDialog, which sets the same value
                // again.
                if (WICLayoutA.this.hasSmsPermission || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CalldoradoLog.d(WICLayoutA.TAG, "setWait(0) t1");
                    config.setWait(-1);
                    WICLayoutA.this.showSmsDialog();
                    if (ViewUtils.shouldUseDialogActivity(WICLayoutA.this.context)) {
                        WicDialogActivity.start(WICLayoutA.this.context);
                    }
                }
                WICLayoutA.this.setVisibility(View.INVISIBLE);
                StatsReceiver.sendStats(WICLayoutA.this.context, "wic_a_customized_click_sms");
            }

            @Override
            public final void onEndCallClicked() {
            }

            @Override
            public final void onBlockClicked() {
            }

            @Override
            public final void onMuteClicked() {
                if (!isSilenced) {
                    CalldoradoApplication.getInstance(WICLayoutA.this.context).getPhoneStateData().setMutePressed(true);
                    CallRecordingManager.getInstance(WICLayoutA.this.context).setMuted(true);
                    StatsReceiver.broadcastStats(WICLayoutA.this.context, "wic_a_customized_click_silent", null);
                    isSilenced = true;
                }
            }
        });
        ViewUtils.prepareView(this.expandedContactView);
        ViewUtils.prepareView(this.customizedContactView);
        ViewUtils.prepareView(this.minimizedContactView);
    }

    private void sendSmsStatusBroadcast() {
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("sms_status"));
    }

    /**
     * Hands off to the search handler; callers include the expanded view and the quick-action
     * listener.
     */
    final void handleCustomSearch() {
        CalldoradoLog.d(WICLayoutA.TAG, "handleCustomSearch");
        CalldoradoApplication.getInstance(this.context).getSearchHandler().startCustomSearch();
    }

    /**
     * Passes the current number and name to the custom button and top views supplied by the
     * application and wraps each for display. With no top view it builds the note panel instead.
     * It then applies the stored minimized setting through switchContentView.
     */
    private void handleCustomFeatures() {
        final CalldoradoCustomView buttonView = CalldoradoApplication.getInstance(this.context).getWicButtonView();
        CalldoradoLog.d(WICLayoutA.TAG, "handleCustomWICfeatures: customViewButton = " + buttonView);
        if (buttonView != null) {
            buttonView.setSnackBarContainer(null);
            buttonView.setCalldoradoContext(this.context);
            buttonView.setFeatureConfig("phone_number", this.phoneNumber);
            buttonView.setFeatureConfig("contact_name", this.callerName);
            this.customButtonView = ViewUtils.createCustomView(buttonView);
        }
        CalldoradoLog.d(WICLayoutA.TAG, "handleCustomWICfeatures: phoneNumber = " + this.phoneNumber + ", callerName = " + this.callerName);
        final CalldoradoCustomView topView = CalldoradoApplication.getInstance(this.context).getWicTopView();
        if (topView != null) {
            topView.setSnackBarContainer(null);
            topView.setCalldoradoContext(this.context);
            topView.setFeatureConfig("phone_number", this.phoneNumber);
            topView.setFeatureConfig("contact_name", this.callerName);
            this.customTopView = ViewUtils.createCustomView(topView);
        }
        else {
            this.applyFeatureConfig();
        }
        // Runs after customButtonView and customTopView are set, because switchContentView decides
        // placement from them.
        this.switchContentView(CalldoradoApplication.getInstance(this.context).getClientConfig().isWicMinimized());
        this.invalidate();
    }

    private void sendRestartWicBroadcast() {
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("restart_wic"));
    }

    /**
     * Opens or closes the overlay. Open gives expanded width and wrap height, open colours, and
     * SMS and mute buttons shown as showActions says. Closed shrinks the container to
     * collapsedWidth by collapsedHeight and hides the quick actions. Both branches clear the
     * elevation of the three outer layouts and animate them.
     */
    private void animateWic(final boolean open) {
        if (open) {
            if (this.spamImage != null && !this.isSpam) {
                this.spamImage.setVisibility(View.VISIBLE);
            }
            if (!this.isSpam) {
                CalldoradoLog.d(WICLayoutA.TAG, "animatewic(). Wic open. not spam");
            }
            else {
                CalldoradoLog.d(WICLayoutA.TAG, "animateWic(). Wic open. spam");
            }
            ViewCompat.setElevation(this.expandedContactView.getOuterLl(), 0.0f);
            ViewCompat.setElevation(this.customizedContactView.getOuterLl(), 0.0f);
            ViewCompat.setElevation(this.minimizedContactView.getOuterLl(), 0.0f);
            // Changing the layout params does nothing until requestLayout runs on the next line.
            this.wicContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.wicContainer.getLayoutParams().width = this.expandedWidth;
            this.wicContainer.requestLayout();
            this.expandedContactView.updateColors(true, this.isSpam);
            this.expandedContactView.setWicContactView(true);
            this.expandedContactView.setWicSMSVisibility(this.showActions);
            this.expandedContactView.setWicMuteButtonVisibility(this.showActions);
            this.customizedContactView.setColorScheme(true, this.isSpam);
            this.customizedContactView.setWicContactView(true);
            this.customizedContactView.setWicSMSVisibility(this.showActions);
            this.customizedContactView.setWicMuteButtonVisibility(this.showActions);
            this.minimizedContactView.setWicContactView(true);
            this.minimizedContactView.setWicSMSVisibility(this.showActions);
            this.minimizedContactView.setWicMuteButtonVisibility(this.showActions);
            WicAnimationHelper.animateView(this.expandedContactView.getOuterLl());
            WicAnimationHelper.animateView(this.customizedContactView.getOuterLl());
            WicAnimationHelper.animateView(this.minimizedContactView.getOuterLl());
            if (this.quickActionView != null) {
                this.quickActionView.setVisibility(View.VISIBLE);
            }
            this.expandedContactView.resetNameStyle();
            this.customizedContactView.setNameLeftAligned();
        }
        else {
            // The spam image is hidden only for non-spam calls; a spam call leaves its visibility
            // as it is.
            if (this.spamImage != null && !this.isSpam) {
                this.spamImage.setVisibility(View.GONE);
            }
            if (!this.isSpam) {
                CalldoradoLog.d(WICLayoutA.TAG, "animatewic(). Wic closed. not spam");
            }
            if (this.quickActionView != null) {
                this.quickActionView.setVisibility(View.INVISIBLE);
            }
            ViewCompat.setElevation(this.expandedContactView.getOuterLl(), 0.0f);
            ViewCompat.setElevation(this.customizedContactView.getOuterLl(), 0.0f);
            ViewCompat.setElevation(this.minimizedContactView.getOuterLl(), 0.0f);
            this.wicContainer.getLayoutParams().height = this.collapsedHeight;
            this.wicContainer.getLayoutParams().width = this.collapsedWidth;
            this.wicContainer.requestLayout();
            this.expandedContactView.updateColors(false, this.isSpam);
            this.expandedContactView.setWicContactView(false);
            WicAnimationHelper.animateView(this.expandedContactView.getOuterLl());
            this.customizedContactView.setColorScheme(false, this.isSpam);
            this.customizedContactView.setWicContactView(false);
            WicAnimationHelper.animateView(this.customizedContactView.getOuterLl());
            this.minimizedContactView.setWicContactView(false);
            WicAnimationHelper.animateView(this.minimizedContactView.getOuterLl());
        }
    }

    private static void initStaticData() {
        WICLayoutA.lookupBytes = new byte[] { 22, 95, -9, -37, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0 };
        WICLayoutA.lookupCounter = 82;
    }

    // Decodes a string from the lookup table
    private static String decodeString(final byte indexSeed, final byte lengthSeed, final int valueSeed) {
        // Length is 23 - lengthSeed * 9 and the first byte is valueSeed * 6 + 97. Each later byte
        // k is the byte before minus lookupBytes[start + k] minus 8, where start is 25 - indexSeed
        // * 22. Seeds that give a non-positive length or run past the table throw.
        int index = 25 - indexSeed * 22;
        int value = valueSeed * 6 + 97;
        final byte[] bytes = WICLayoutA.lookupBytes;
        final int length = 23 - lengthSeed * 9;
        final byte[] result = new byte[length];
        int position = -1;
        final int last = length - 1;
        if (bytes == null) {
            value = last + -index - 8;
        }
        while (true) {
            position++;
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            index++;
            value = value + -bytes[index] - 8;
        }
    }

    /**
     * Looks up a stored note for the number in the cdoNoteFeature preferences, falling back to the
     * number without its country prefix. A note splits on ;; into a side text and a main text,
     * shown in a 90 dp panel while the container grows to 270 dp. Without a note the panel is
     * hidden and the height goes back to 180 dp.
     */
    private void addNoteLayout(final String headerText, final String headerBgColor, final String mainBgColor, final String textColor, final String dividerColor, final String headerTextColor) {
        CalldoradoLog.d(WICLayoutA.TAG, "addNoteFeatureLayout()   headerText=" + headerText + ",  header_bg_color=" + headerBgColor + ",    main_bg_color=" + mainBgColor + ",    text_color=" + textColor + ",     phone=" + this.phoneNumber);
        String note = this.context.getSharedPreferences("cdoNoteFeature", Context.MODE_PRIVATE).getString(this.phoneNumber, "");
        CalldoradoLog.d(WICLayoutA.TAG, "#1 lastCallData = " + String.valueOf(note));
        // Example: with nothing stored under +4512345678 but a note stored under 12345678, the
        // second lookup finds it, provided 45 is among the dial codes.
        if (note == null || note.isEmpty()) {
            try {
                final String cleanPhoneNumber = this.getCleanPhoneNumber(this.phoneNumber);
                CalldoradoLog.d(WICLayoutA.TAG, "clean no = " + String.valueOf(cleanPhoneNumber));
                if (cleanPhoneNumber != null && !cleanPhoneNumber.isEmpty()) {
                    note = this.context.getSharedPreferences("cdoNoteFeature", Context.MODE_PRIVATE).getString(cleanPhoneNumber, "");
                }
            }
            catch (Exception ex) {
            }
        }
        if (note != null && !note.isEmpty()) {
            CalldoradoLog.d(WICLayoutA.TAG, "Crating note layout");
            // For a note such as 12:30;;Call back later, split[0] is 12:30 and goes right-aligned,
            // and split[1] is Call back later and goes in the weighted left column.
            final String[] split = note.split(";;");
            if (split[1] != null && !split[1].isEmpty()) {
                this.noteLayout.setVisibility(View.VISIBLE);
                this.noteHeight = ViewUtils.dpToPx(270, this.context);
                this.wicContainer.getLayoutParams().height = this.noteHeight;
                this.wicContainer.requestLayout();
                // The panel height of 90 dp matches its parts: a 30 dp header, a 2 dp divider and
                // a 58 dp text row.
                final LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(90, this.context));
                this.noteLayout.setLayoutParams(noteParams);
                final LinearLayout noteContent = new LinearLayout(this.context);
                noteContent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                noteContent.setOrientation(LinearLayout.VERTICAL);
                // The header is added only when header colour, header text and text colour are all
                // present; the divider below is always added.
                if (headerBgColor != null && !headerBgColor.isEmpty() && headerText != null && !headerText.isEmpty() && textColor != null && !textColor.isEmpty()) {
                    final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(30, this.context));
                    headerParams.gravity = Gravity.CENTER;
                    final LinearLayout headerLayout = new LinearLayout(this.context);
                    headerLayout.setLayoutParams(headerParams);
                    headerLayout.setGravity(Gravity.CENTER);
                    headerLayout.setOrientation(LinearLayout.VERTICAL);
                    headerLayout.setBackgroundColor(Color.parseColor(headerBgColor));
                    final TextView headerView = new TextView(this.context);
                    headerView.setText(headerText);
                    headerView.setTextColor(Color.parseColor(headerTextColor));
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getNoteHeaderTextSize());
                    headerView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
                    headerView.setGravity(Gravity.CENTER);
                    headerLayout.addView(headerView);
                    noteContent.addView(headerLayout);
                }
                final View divider = new ImageView(this.context);
                divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(2, this.context)));
                // A missing or malformed divider colour throws here, and the exception reaches
                // applyFeatureConfig.
                divider.setBackgroundColor(Color.parseColor(dividerColor));
                noteContent.addView(divider);
                if (split[0] != null && !split[0].isEmpty() && split[1] != null && !split[1].isEmpty() && textColor != null && !textColor.isEmpty() && mainBgColor != null && !mainBgColor.isEmpty()) {
                    final LinearLayout.LayoutParams noteRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(58, this.context));
                    final LinearLayout noteRow = new LinearLayout(this.context);
                    noteRow.setLayoutParams(noteRowParams);
                    noteRow.setOrientation(LinearLayout.HORIZONTAL);
                    noteRow.setBackgroundColor(Color.parseColor(mainBgColor));
                    noteRow.setPadding(ViewUtils.dpToPx(10, this.context), ViewUtils.dpToPx(5, this.context), ViewUtils.dpToPx(10, this.context), ViewUtils.dpToPx(5, this.context));
                    final LinearLayout noteContainer = new LinearLayout(this.context);
                    final ViewGroup.MarginLayoutParams noteContainerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                    noteContainerParams.setMargins(0, 0, ViewUtils.dpToPx(20, this.context), 0);
                    noteContainer.setLayoutParams(noteContainerParams);
                    final TextView noteText = new TextView(this.context);
                    noteText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    noteText.setText(split[1]);
                    noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getNoteTextSize());
                    noteText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    noteText.setTextColor(Color.parseColor(textColor));
                    noteText.setEllipsize(TextUtils.TruncateAt.END);
                    noteText.setSingleLine(false);
                    // The main text wraps to at most three lines and is cut with an ellipsis at
                    // the end.
                    noteText.setMaxLines(3);
                    noteContainer.addView(noteText);
                    noteRow.addView(noteContainer);
                    final LinearLayout sideContainer = new LinearLayout(this.context);
                    sideContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
                    sideContainer.setGravity(Gravity.RIGHT);
                    final TextView sideText = new TextView(this.context);
                    sideText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    sideText.setText(split[0]);
                    sideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(this.context).getNoteTextSize());
                    sideText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                    sideText.setTextColor(Color.parseColor(textColor));
                    sideContainer.addView(sideText);
                    noteRow.addView(sideContainer);
                    noteContent.addView(noteRow);
                }
                this.noteLayout.addView(noteContent);
                this.noteLayout.invalidate();
                // The panel is added to wicContainer again here, although initialize already added
                // it once.
                this.wicContainer.addView(this.noteLayout);
                this.wicContainer.invalidate();
            }
            return;
        }
        CalldoradoLog.d(WICLayoutA.TAG, "lastCallData either null or empty -removing note layout");
        this.noteLayout.setVisibility(View.GONE);
        this.noteHeight = ViewUtils.dpToPx(180, this.context);
        this.wicContainer.getLayoutParams().height = this.noteHeight;
        this.noteLayout.invalidate();
        this.wicContainer.invalidate();
        this.invalidate();
    }

    public static WICLayoutA getInstance() {
        return WICLayoutA.instance;
    }

    /**
     * Sets up the overlay's padding and builds the container. Its children are the expanded view,
     * the minimized and customized views, both hidden, and the hidden note panel. It counts the
     * showing against the limit and registers the first-layout listener.
     */
    private void initialize() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setPadding(0, ViewUtils.dpToPx(6, this.context), 0, this.bottomPadding);
        // The container starts expandedWidth wide and collapsedHeight tall until animateWic or
        // switchContentView resizes it.
        final LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(this.expandedWidth, this.collapsedHeight);
        (this.wicContainer = new LinearLayout(this.context)).setOrientation(LinearLayout.VERTICAL);
        ViewUtils.prepareView(this.wicContainer);
        // Called before initContactViews, so the parts of setWicBackground that need the minimized
        // or customized view are skipped by their null checks this time.
        this.setWicBackground(true);
        this.initContactViews();
        this.wicContainer.addView(this.expandedContactView);
        this.minimizedContactView.setVisibility(View.GONE);
        this.wicContainer.addView(this.minimizedContactView);
        this.customizedContactView.setVisibility(View.GONE);
        this.wicContainer.addView(this.customizedContactView);
        final RelativeLayout.LayoutParams noteParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(90, this.context));
        (this.noteLayout = new RelativeLayout(this.context)).setLayoutParams(noteParams);
        this.noteLayout.setVisibility(View.GONE);
        this.wicContainer.addView(this.noteLayout);
        final ClientConfig config = CalldoradoApplication.getInstance(this.context).getClientConfig();
        final int shownCount = config.getWicShownCount();
        // The count rises only below the limit. With a limit of 3 and a stored count of 3, the
        // count stays at 3 and isWicShown becomes false.
        if (shownCount < CalldoradoApplication.getInstance(this.context).getClientConfig().getWicShownLimit()) {
            config.setWicShownCount(shownCount + 1);
        }
        else {
            this.isWicShown = false;
        }
        this.addView(this.wicContainer, containerParams);
        // Registered only after addView, since the listener works on the container and the contact
        // views.
        this.registerLayoutListener();
    }

    /**
     * regularShape=true is the regular shape with rounded left corners. regularShape=false is the
     * minimized shape with the top padded by the measured top-view height.
     */
    private void setWicBackground(final boolean regularShape) {
        // Both gradient stops use the same colour, so the shape is a solid fill in the spam or
        // normal background colour.
        final int color = CalldoradoApplication.getInstance(this.context).getColorCustomization().getWicBackgroundColor(this.isSpam);
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { color, color });
        gradientDrawable.mutate();
        final int leftRadius = ViewUtils.dpToPx(40, this.context);
        final int bottomLeftRadius = ViewUtils.dpToPx(5, this.context);
        // Also ensures the container always has a background drawable, which resetAlpha and
        // dimContent rely on.
        this.wicContainer.setBackgroundColor(Color.TRANSPARENT);
        if (regularShape) {
            this.wicContainer.setPadding(0, 0, 0, 0);
            if (!this.isTopViewMeasured()) {
                // GradientDrawable takes radii as x and y pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. Here only the left corners are rounded, by
                // 40 dp.
                gradientDrawable.setCornerRadii(new float[] { leftRadius, leftRadius, 0.0f, 0.0f, 0.0f, 0.0f, leftRadius, leftRadius });
                this.wicContainer.setBackgroundDrawable(gradientDrawable);
            }
            final boolean minimized = CalldoradoApplication.getInstance(this.context).getClientConfig().isWicMinimized();
            // The padded minimized shape applies only with no custom button, a top view taller
            // than 14 px, actions hidden and the stored setting minimized.
            if (this.customButtonView == null && this.minimizedContactView != null && this.topViewHeight > 14 && !this.showActions && minimized) {
                this.wicContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.wicContainer.setPadding(0, this.topViewHeight, 0, 0);
                gradientDrawable.setCornerRadii(new float[] { leftRadius, leftRadius, 0.0f, 0.0f, 0.0f, 0.0f, leftRadius, leftRadius });
                this.minimizedContactView.getLayoutParams().height = this.collapsedHeight;
                this.minimizedContactView.setBackgroundDrawable(gradientDrawable);
            }
            if (this.customizedContactView != null) {
                if (this.customButtonView == null && !this.showActions) {
                    this.customizedContactView.setBackgrounds(false);
                    this.customizedContactView.addLogoImage(false);
                }
                else {
                    this.customizedContactView.addLogoImage(true);
                }
            }
        }
        else {
            final int topRadius = ViewUtils.dpToPx(25, this.context);
            this.wicContainer.setPadding(0, this.topViewHeight, 0, 0);
            // Rounds both top corners by 25 dp and the bottom-left by 5 dp; the bottom-right stays
            // square.
            gradientDrawable.setCornerRadii(new float[] { topRadius, topRadius, topRadius, topRadius, 0.0f, 0.0f, bottomLeftRadius, bottomLeftRadius });
            this.minimizedContactView.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Removes spaces, then returns the number unchanged unless it starts with +, 00 or (.
     * Otherwise it strips the first dial code that matches. Example: +4512345678 and 004512345678
     * both give 12345678 when 45 is a dial code. It returns null for null, a single character or
     * no match.
     */
    private String getCleanPhoneNumber(final String number) {
        CalldoradoLog.d(WICLayoutA.TAG, "getCleanPhoneNo()   phone = " + String.valueOf(number));
        if (number != null && number.length() > 1) {
            final String stripped = number.replace(" ", "");
            if (stripped.charAt(0) != '+' && !stripped.substring(0, 2).equals("00") && stripped.charAt(0) != '(') {
                return stripped;
            }
            // The first matching code in the map's iteration order wins, so when one code is a
            // prefix of another the result depends on that order.
            final Iterator<Map.Entry<String, String>> iterator = new CountryCodes().getDialCodes().entrySet().iterator();
            while (iterator.hasNext()) {
                final String code = "" + iterator.next().getValue();
                if (code != null && stripped.charAt(0) == '+' && stripped.length() > code.length() && stripped.substring(1, code.length() + 1).equals(code)) {
                    return stripped.substring(code.length() + 1);
                }
                if (code != null && stripped.substring(0, 2).equals("00") && stripped.length() > code.length() + 1 && stripped.substring(2, code.length() + 2).equals(code)) {
                    return stripped.substring(code.length() + 2);
                }
                // For "(45)1234" with code 45 the result is "1234".
                if (stripped.charAt(0) == '(' && stripped.contains(")") && stripped.length() > stripped.indexOf(')') && stripped.substring(0, stripped.indexOf(')')).contains(code)) {
                    return stripped.substring(stripped.indexOf(')') + 1);
                }
            }
        }
        return null;
    }

    /**
     * Always broadcasts sms_status. The toast and the aftercall 3500 ms later follow only for a
     * non-empty error, such as SIM_STATE_ABSENT.
     */
    private void showSendError(final String error) {
        this.sendSmsStatusBroadcast();
        if (this.context != null && error != null && !error.isEmpty()) {
            Toast.makeText(this.context, "Failed to send SMS. Error: " + error, Toast.LENGTH_LONG).show();
            this.scheduleAftercallDelayed(3500);
        }
    }

    /**
     * Puts the current number on the user's block list, ends the call and records the block, so
     * that no aftercall follows.
     */
    public void blockNumber() {
        BlockingHandler.blockNumber(this.context, this.phoneNumber, this.callerName);
        CallRecordingManager.getInstance(this.context).endCall();
        CalldoradoApplication.getInstance(this.context).getClientConfig().setNumberBlocked(true);
    }

    /**
     * Measures the top view unconstrained and stores its height plus 4 dp in topViewHeight.
     * Returns true only when a top view exists and its measured height is non-zero.
     */
    public boolean isTopViewMeasured() {
        if (this.customTopView != null) {
            try {
                // measure(0, 0) is an unspecified measure spec, so the view reports its natural
                // height. If measuring throws, the result is false and topViewHeight keeps its
                // earlier value.
                this.customTopView.measure(0, 0);
                this.topViewHeight = this.customTopView.getMeasuredHeight() + ViewUtils.dpToPx(4, this.context);
                if (this.customTopView.getMeasuredHeight() != 0) {
                    return true;
                }
            }
            catch (Exception ex) {}
        }
        return false;
    }

    public boolean isWicShown() {
        return this.isWicShown;
    }

    /**
     * Reverses dimContent: full background alpha, 255 of 255, and full view opacity.
     */
    public void resetAlpha() {
        this.wicContainer.getBackground().setAlpha(255);
        this.expandedContactView.setAlpha(1.0f);
        this.customizedContactView.setAlpha(1.0f);
        this.minimizedContactView.setAlpha(1.0f);
        if (this.customButtonView != null) {
            this.customButtonView.setAlpha(1.0f);
        }
        if (this.customTopView != null) {
            this.customTopView.setAlpha(1.0f);
        }
    }

    /**
     * Dims the overlay: background alpha 100 of 255, about 39 percent, and view alpha 0.4 for
     * every content view, including any custom views.
     */
    public void dimContent() {
        this.wicContainer.getBackground().setAlpha(100);
        this.expandedContactView.setAlpha(0.4f);
        this.customizedContactView.setAlpha(0.4f);
        this.minimizedContactView.setAlpha(0.4f);
        if (this.customButtonView != null) {
            this.customButtonView.setAlpha(0.4f);
        }
        if (this.customTopView != null) {
            this.customTopView.setAlpha(0.4f);
        }
    }

    @Override
    public void setExtra(final String key, final Object value) {
    }

    /**
     * Falls back in order to the given number, the search's formatted number, then the search
     * number. Only the expanded and customized views show it.
     */
    @Override
    public void setCallerPhoneNumber(final String phoneNumber, final Search search) {
        this.phoneNumber = phoneNumber;
        CalldoradoLog.d(WICLayoutA.TAG, "setCallerPhoneNumber " + String.valueOf(phoneNumber));
        if (TextUtils.isEmpty(phoneNumber)) {
            this.phoneNumber = search.getFormattedNumber();
            if (TextUtils.isEmpty(this.phoneNumber)) {
                this.phoneNumber = search.getSearchNumber();
            }
        }
        CalldoradoLog.d(WICLayoutA.TAG, "setCallerPhoneNumber 2" + String.valueOf(phoneNumber));
        if (this.expandedContactView != null) {
            this.expandedContactView.setPhone(this.phoneNumber);
            this.customizedContactView.setPhone(this.phoneNumber);
        }
    }

    @Override
    public String getCallerName() {
        return this.callerName;
    }

    public LinearLayout getDismissContainer() {
        return this.dismissContainer;
    }

    public LinearLayout getDragContainer() {
        return this.dragContainer;
    }

    public DialogLayout getSmsLayout() {
        return this.smsLayout;
    }

    @Override
    public void onDragStateChanged(final boolean dragging) {
    }

    @Override
    public void onDismissStateChanged(final boolean dismissing) {
    }

    /**
     * Chooses one of three modes. Minimized shows the minimized view. Customized applies when a
     * top view measures non-zero and adds it as a header. Expanded is used otherwise. A custom
     * button is first cleared from the other views, then added to the visible one.
     */
    public void switchContentView(final boolean minimized) {
        if (minimized) {
            this.expandedContactView.setVisibility(View.GONE);
            this.customizedContactView.setVisibility(View.GONE);
            this.minimizedContactView.setVisibility(View.VISIBLE);
            if (this.customButtonView != null) {
                this.expandedContactView.clearActions();
                this.customizedContactView.clearActionViews();
                this.minimizedContactView.clearActions();
                this.minimizedContactView.addActionView(this.customButtonView);
            }
            // With no custom button and no actions, the minimized overlay is the 50 by 50 dp
            // regular shape; otherwise it keeps collapsed width, grows to its content and takes
            // the padded minimized shape.
            if (this.customButtonView == null && !this.showActions) {
                this.wicContainer.getLayoutParams().height = this.collapsedHeight;
                this.wicContainer.getLayoutParams().width = this.collapsedWidth;
                this.setWicBackground(true);
                this.minimizedContactView.addLogoImage(false);
            }
            else {
                this.wicContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.wicContainer.getLayoutParams().width = this.collapsedWidth;
                this.setWicBackground(false);
                this.minimizedContactView.addLogoImage(true);
            }
        }
        else if (this.isTopViewMeasured()) {
            this.customizedContactView.clearActionViews();
            this.expandedContactView.setVisibility(View.GONE);
            this.minimizedContactView.setVisibility(View.GONE);
            this.customizedContactView.setVisibility(View.VISIBLE);
            if (this.customButtonView != null) {
                this.expandedContactView.clearActions();
                this.minimizedContactView.clearActions();
                this.customizedContactView.addActionView(this.customButtonView);
            }
            this.customizedContactView.addHeaderView(this.customTopView);
            this.wicContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.wicContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.setWicBackground(true);
        }
        else {
            this.expandedContactView.clearActions();
            this.expandedContactView.setVisibility(View.VISIBLE);
            this.customizedContactView.setVisibility(View.GONE);
            this.minimizedContactView.setVisibility(View.GONE);
            if (this.customButtonView != null) {
                this.minimizedContactView.clearActions();
                this.customizedContactView.clearActionViews();
                this.expandedContactView.addActionView(this.customButtonView);
            }
            this.wicContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.wicContainer.getLayoutParams().width = this.expandedWidth;
            this.setWicBackground(true);
        }
        // Applies the height and width changes made in whichever branch ran.
        this.wicContainer.requestLayout();
    }

    /**
     * Updates the shown address, then rebuilds the custom views and layout through
     * handleCustomFeatures.
     */
    @Override
    public void setCallerAddress(final String address) {
        CalldoradoLog.d(WICLayoutA.TAG, "setCallerAddress " + String.valueOf(address));
        if (this.expandedContactView != null) {
            this.expandedContactView.setAddress(address);
            this.customizedContactView.setAddress(address);
        }
        this.handleCustomFeatures();
    }

    @Override
    public void setCallerName(final String callerName) {
        this.callerName = callerName;
        if (this.expandedContactView != null) {
            this.expandedContactView.setName(callerName);
            this.expandedContactView.setCallerImageAndInitial(callerName);
            this.customizedContactView.setName(callerName);
            this.customizedContactView.setCallerImageAndInitial(callerName);
            this.minimizedContactView.setCallerImageAndInitial(callerName);
        }
        // Only a name different from the formatted current number rolls the overlay out; a null
        // name also counts as different.
        if (!PhoneNumberUtil.format(CalldoradoApplication.getInstance(this.context).getPhoneStateData().getPhoneNumber()).equals(callerName)) {
            rollOutWic();
            if (this.expandedContactView != null) {
                this.expandedContactView.release();
            }
            if (this.customizedContactView != null) {
                this.customizedContactView.resetView();
            }
        }
        CalldoradoLog.d(WICLayoutA.TAG, "setCallerName " + String.valueOf(callerName));
    }

    /**
     * Does nothing unless the expanded view exists and the search has items. The business flag
     * comes from the first item. A spam result sets the spam name and colours, reads a package
     * name at run time only to log it, and redraws the background in the spam colour.
     */
    @Override
    public void setSearch(final Search search) {
        try {
            this.search = search;
            if (this.expandedContactView != null && Search.hasItems(search)) {
                final boolean isBusiness = search.getItems().get(0).isBusiness();
                // isSpam is updated only here, so a later search without items leaves the earlier
                // value.
                this.isSpam = search.isSpam();
                if (this.isSpam) {
                    if (this.spamImage != null) {
                        this.spamImage.setVisibility(View.GONE);
                    }
                    if (this.quickActionView != null) {
                        this.quickActionView.applySpamStyle();
                        this.quickActionView.setBackgroundColor(XMLAttributes.getInstance(this.context).getSpamBackgroundColor());
                    }
                    this.expandedContactView.setName(ResourceStrings.getInstance(this.context).spamName);
                    this.expandedContactView.updateColors(true, true);
                    this.customizedContactView.setName(ResourceStrings.getInstance(this.context).spamName);
                    this.customizedContactView.setColorScheme(true, true);
                    CalldoradoLog.d(WICLayoutA.TAG, "Image spam");
                    final Context context = this.context;
                    String packageName;
                    try {
                        // Same lookup as in startPermissionActivity: decodeString builds the class
                        // and method names from table entries 5 and 38, and the method's String
                        // result is taken as a package name.
                        final byte nameA = (byte) (WICLayoutA.lookupBytes[5] - 1);
                        final byte nameB = (byte) WICLayoutA.lookupBytes[38];
                        final Class<?> clazz = Class.forName(decodeString(nameA, nameB, (byte) nameB));
                        final byte nameC = (byte) WICLayoutA.lookupBytes[38];
                        final byte nameD = (byte) (nameC + 1);
                        packageName = (String) clazz.getMethod(decodeString(nameC, nameD, (byte) nameD), null).invoke(context, null);
                    }
                    catch (Throwable t) {
                        final Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    if (BlockedPackages.isCallerIdPackage(packageName)) {
                        CalldoradoLog.d(WICLayoutA.TAG, "Image spam in!");
                    }
                    this.setWicBackground(true);
                }
                this.expandedContactView.updateImage(this.isSpam, isBusiness, search);
                if (this.customizedContactView != null) {
                    this.customizedContactView.updateCallerImage(this.isSpam, isBusiness, search);
                }
                if (this.minimizedContactView != null) {
                    this.minimizedContactView.updateColors(this.isSpam, isBusiness, search);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * permissionResult of 1 or 2 means the permission was declined, so no SMS is sent and only the
     * aftercall is created. Any other permissionResult tries to send.
     */
    public void sendSmsOrAftercall(final int permissionResult) {
        // Replaces any number set by setCallerPhoneNumber with the phone state's current number.
        this.phoneNumber = CalldoradoApplication.getInstance(this.context).getPhoneStateData().getPhoneNumber();
        if (permissionResult == 1 || permissionResult == 2) {
            CalldoradoLog.d(WICLayoutA.TAG, "User turned down sms permission. We do noting but create an Aftercall");
            this.createAftercall();
            return;
        }
        String error = "";
        simCheck: {
            if (this.phoneNumber != null && this.phoneNumber.length() > 0) {
                if (this.message != null && this.message.length() > 0) {
                    // Only the five SIM states listed block sending. Any other state, such as
                    // ready, reaches default, which clears the error and leaves the labelled
                    // block.
                    switch (((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()) {
                        case TelephonyManager.SIM_STATE_UNKNOWN: {
                            error = "SIM_STATE_UNKNOWN";
                            break;
                        }
                        case TelephonyManager.SIM_STATE_ABSENT: {
                            error = "SIM_STATE_ABSENT";
                            break;
                        }
                        case TelephonyManager.SIM_STATE_PIN_REQUIRED: {
                            error = "SIM_STATE_PIN_REQUIRED";
                            break;
                        }
                        case TelephonyManager.SIM_STATE_PUK_REQUIRED: {
                            error = "SIM_STATE_PUK_REQUIRED";
                            break;
                        }
                        case TelephonyManager.SIM_STATE_NETWORK_LOCKED: {
                            error = "SIM_STATE_NETWORK_LOCKED";
                            break;
                        }
                        default: {
                            error = "";
                            break simCheck;
                        }
                    }
                    // After a listed state the error is that state's name, which then appears in
                    // the toast text.
                    break simCheck;
                }
                // Reached when the number is present but the message is null or empty.
                error = "MISSING PHONE NUMBER OR MESSAGE";
            }
            else {
                error = "MISSING PHONE NUMBER OR MESSAGE";
            }
        }
        if (!error.equals("")) {
            CalldoradoLog.d(WICLayoutA.TAG, "We could not send a sms due to error: " + error);
            this.showSendError(error);
            return;
        }
        // If neither check grants the permission, no SMS is sent, yet the aftercall below is still
        // created.
        if (this.hasSmsPermission || PermissionUtil.hasPermission(this.context, Manifest.permission.SEND_SMS)) {
            final SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts. No sent or delivery
            // intents are passed, so failures are not reported here.
            final ArrayList<String> parts = smsManager.divideMessage(this.message);
            smsManager.sendMultipartTextMessage(this.phoneNumber, null, parts, null, null);
        }
        CalldoradoLog.d(WICLayoutA.TAG, "Creating aftercall");
        this.createAftercall();
    }

    @Override
    public void setNoNumber() {
        this.expandedContactView.setNoNumber();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callback for the free-text SMS dialog: either the user cancels, or the entered text is
     * passed on.
     */
    public interface CustomSmsCallback
    {
        void onCancelled();

        void onMessageEntered(final String message);
    }
}
