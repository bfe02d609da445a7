package com.calldorado.util;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.core.InitRunner;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.search_dialog.DisplayInfo;
import com.calldorado.android.ui.views.custom.CalldoradoCustomView;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the caller-ID module: acceptance, handshake, referrer, overlay and event log.
 */
public final class ViewUtils {
    /**
     * Callers waiting for a handshake, guarded by the list's own lock and emptied each time a
     * handshake completes.
     */
    private static final List<HandshakeListener> handshakeListeners = new ArrayList<>();
    /**
     * Lower-case ISO codes of the EU plus Iceland, Liechtenstein and Norway, checked against the
     * SIM country after lower-casing.
     */
    private static final List<String> EEA_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee",
            "fi", "fr", "de", "gr", "hu", "is", "ie", "it", "lv", "li", "lt", "lu", "mt", "nl", "no", "pl", "pt", "ro",
            "sk", "si", "es", "se");

    /**
     * Constant names are used as log tags through name(), so renaming one changes the tag.
     */
    public enum LogTarget {
        crashlytics, firebase
    }

    public interface HandshakeListener {
        void onHandshakeDone(String phoneNumber);
    }

    private ViewUtils() {
    }

    public static void prepare(Context context) {
        DisplayInfo.initDisplay(context);
    }

    /**
     * True once the user has accepted the caller-ID terms.
     */
    public static boolean isCalldoradoAccepted(Context context) {
        // False until the user has answered; a refusal stores false as well.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cdo_eula_accepted", false);
    }

    public static void setEulaAccepted(Context context, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("cdo_eula_accepted", accepted).apply();
    }

    /**
     * Records the user's answer to the terms; with eeaTerms it is the answer to the EEA's terms too.
     */
    public static void setEulaAccepted(Context context, boolean accepted, boolean eeaTerms, String from) {
        // The stored answer is always updated; the EEA flag changes only with eeaTerms, so a plain
        // answer leaves it as it was.
        CalldoradoLog.d(from, "eula accepted = " + accepted);
        setEulaAccepted(context, accepted);
        if (eeaTerms) {
            CalldoradoApplication.getInstance(context).getClientConfig().setEeaTermsAccepted(accepted);
        }
    }

    /**
     * The caller-ID module is at work: its terms are accepted and some screen of it is on.
     */
    public static boolean isEnabled(Context context) {
        // Both must hold: accepted terms are not enough when the stored setting says disabled.
        return isCalldoradoAccepted(context) && !Setting.load(context).isDisabled();
    }

    /**
     * The opt-in shows the terms; without them it is a campaign opt-in that only asks for permissions.
     */
    public static boolean isEulaEnabled(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().isOptInRequired();
    }

    public static boolean isOptinEnabled(Context context) {
        return CalldoradoApplication.getInstance(context).getClientConfig().isPermissionScreenEnabled();
    }

    public static boolean isCountryInEea(Context context) {
        // This is the SIM's country, not the network's or the locale's; without a SIM the code is
        // empty and not in the list.
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        return iso != null && EEA_COUNTRIES.contains(iso.toLowerCase(Locale.ENGLISH));
    }

    public static boolean isEeaModeEnabled(Context context) {
        return CalldoradoApplication.getInstance(context).isEeaMode();
    }

    /**
     * Drawing over other apps is a permission the user grants in the system settings (Android 6 on).
     */
    public static boolean isOverlayPermissionNeeded(Context context) {
        // Only the Android version is checked, not whether the permission is already granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        try {
            // requestedPermissions is null when the manifest asks for none.
            String[] declared = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared != null && Arrays.asList(declared).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The call log is asked for on its own from Android 9 on, where the phone permission no longer
     * gives the number of a call.
     */
    public static boolean isCallLogSupported(Context context) {
        // Above O_MR1 means Android 9 (API 28) and up.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && isPermissionDeclared(context, Manifest.permission.READ_CALL_LOG);
    }

    public static void saveGrantedPermissions(Context context, String permissions) {
        // Stored as one string, exactly as given.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("grantedPermissions", permissions).apply();
    }

    /**
     * The user came to the opt-in from the module's settings.
     */
    public static void sendSettingsOptinEvent(Context context, String from) {
        StatsReceiver.broadcastStats(context, "optin_from_settings", null);
    }

    public static void handleSettingsOptin(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasUserTakenActionSettings", true).apply();
    }

    public static void handleContactsGranted(Context context) {
        StatsReceiver.broadcastStats(context, "settings_contacts_granted", null);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The badge is an activity of its own where an overlay may not be drawn over other apps
     * (Android 10 on, or without the permission).
     */
    public static boolean shouldShowAsActivity(Activity activity) {
        // From Android 10 the activity is used even when the overlay permission is granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !canDrawOverlays(activity);
    }

    public static boolean canDrawOverlays(Activity activity) {
        return PermissionUtil.canDrawOverlay(activity);
    }

    public static int getStatusBarHeight(Activity activity) {
        // A platform dimension looked up by name; 0 where the resource is not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Splits a number into its calling code and national number, e.g. "+45 33 22 11 00" into
     * {"45", "33221100"}; a number without a calling code is read as one of the SIM's country.
     * Null when it is no phone number.
     */
    public static String[] getNumberParts(Context context, String raw) {
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        try {
            // The SIM country becomes the default region, upper-cased as libphonenumber expects;
            // with no region, a number without '+' fails to parse and null is returned.
            Phonenumber.PhoneNumber number = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
                    .parse(raw, iso == null ? "" : iso.toUpperCase(Locale.ENGLISH));
            // The national number is a long, so a leading zero of it does not appear in the text.
            return new String[]{String.valueOf(number.getCountryCode()), String.valueOf(number.getNationalNumber())};
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static boolean isWicAllowed(Context context) {
        return PermissionUtil.canDrawOverlay(context);
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * An action is left to another app of the device when the server gave that app priority.
     */
    public static boolean isActionBlocked(Context context, String action) {
        // No priority package, or this app's own, leaves the action here; the action argument
        // plays no part.
        String priorityPackage = CalldoradoApplication.getInstance(context).getClientConfig().getPriorityPackage();
        return !TextUtils.isEmpty(priorityPackage) && !priorityPackage.equals(context.getPackageName());
    }

    public static boolean isOrganicInstall(Context context) {
        // An empty or missing referrer counts as organic.
        return TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getClientConfig().getReferrer());
    }

    public static boolean isReferrerTracked(Context context) {
        return prefs(context).getBoolean("referrerTracked", false);
    }

    public static void trackReferrer(Context context, String referrer) {
        // Flag and referrer are written in one edit, so neither is saved without the other.
        prefs(context).edit().putBoolean("referrerTracked", true).putString("referrer", referrer).apply();
    }

    /**
     * The country of the SIM and the calling code that the search result gives the number, or null
     * when either is unknown.
     */
    public static Country getCountry(Context context, Search search, String number) {
        String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        String formatted = search.getFormattedNumber();
        // Needs "+<code> <rest>" with at least one character of code: "+45 33 22 11 00" gives
        // prefix "45", while "+4533221100" without a space gives null.
        if (TextUtils.isEmpty(iso) || formatted == null || !formatted.startsWith("+") || formatted.indexOf(' ') < 2) {
            return null;
        }
        return new Country(iso, formatted.substring(1, formatted.indexOf(' ')));
    }

    /**
     * The number line under a search: the search's formatted number, or the given text when it has none.
     */
    public static String getSearchText(Context context, String searchText, Search search) {
        // The given text is used when the formatted number is null or empty.
        return TextUtils.isEmpty(search.getFormattedNumber()) ? searchText : search.getFormattedNumber();
    }

    /**
     * Server errors are shown as toasts: an overlay dialog needs a window type that apps may not
     * use since Android 8.
     */
    public static boolean useToast() {
        // Fixed true on every Android version.
        return true;
    }

    public static void logEvent(Context context, String event, LogTarget target, String value) {
        // Written to the log under the target's name, e.g. "firebase".
        CalldoradoLog.i(target.name(), event + " " + value);
    }

    public static void saveInvestigationKey(Context context, String key) {
        // Stores the wall-clock time of the event; storing the same key again overwrites it.
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Sends the init request; the listener hears of the handshake when the server's first
     * configuration has been applied.
     */
    public static void requestHandshake(Context context, HandshakeListener listener) {
        // The listener is queued before the request starts, so a handshake that ends at once still
        // finds it.
        synchronized (handshakeListeners) {
            handshakeListeners.add(listener);
        }
        InitRunner.run(context);
    }

    public static void onHandshakeDone(String phoneNumber) {
        List<HandshakeListener> waiting;
        synchronized (handshakeListeners) {
            // Listeners are copied and cleared under the lock and called outside it, so a listener
            // may request another handshake without deadlock; each listener hears one handshake
            // only.
            waiting = new ArrayList<>(handshakeListeners);
            handshakeListeners.clear();
        }
        for (HandshakeListener listener : waiting) {
            listener.onHandshakeDone(phoneNumber);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // The overloads differ only in argument order and give the same result.
        return dpToPx(dp, context);
    }

    public static boolean isNumeric(String text) {
        // One or more digits and nothing else; an empty text gives false.
        return text.matches("\\d+");
    }

    /**
     * The time stored under an investigation key, as HH:mm:ss:SSS, or "-" when it was never stored.
     */
    public static String getInvestigationTime(Context context, String key) {
        // A stored 0 is read as never stored.
        long time = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).getLong(key, 0);
        return time == 0 ? "-" : new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault()).format(time);
    }

    /**
     * " (+n ms)": the time from the first investigation key to the second, when both were stored.
     */
    public static String getInvestigationDelay(Context context, String fromKey, String toKey) {
        SharedPreferences investigation = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
        long from = investigation.getLong(fromKey, 0);
        long to = investigation.getLong(toKey, 0);
        // E.g. 1000 and 1250 give " (+250 ms)"; a missing key gives "", and a negative difference
        // is shown as it is.
        return from == 0 || to == 0 ? "" : " (+" + (to - from) + " ms)";
    }

    public static int dpToPx(int dp, Context context) {
        // Rounded up, so a fraction of a pixel becomes a whole one: 1 dp at density 1.5 gives 2
        // px.
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The window type of the module's windows over other apps.
     */
    public static int getOverlayType() {
        // TYPE_PHONE may not be used for overlays from Android 8, and TYPE_APPLICATION_OVERLAY
        // does not exist before it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    /**
     * Gives a view built in code an id, so that relative rules can name it.
     */
    public static void prepareView(View view) {
        // An id already set is kept; generated ids do not clash with ids from resources.
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
    }

    /**
     * The content of a host app's custom view.
     */
    public static View createCustomView(CalldoradoCustomView customView) {
        return customView.getRootView();
    }

    /**
     * The brand logo scaled to the given height in pixels, or null without one.
     */
    public static Bitmap getLogoBitmap(Context context, int heightPx) {
        int logo = CalldoradoApplication.getInstance(context).getClientConfig().getLogoResourceId();
        // -1 means no logo is configured. The width keeps the aspect ratio: a 200x100 logo at
        // height 50 becomes 100x50.
        Bitmap bitmap = logo == -1 ? null : BitmapFactory.decodeResource(context.getResources(), logo);
        return bitmap == null ? null
                : Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * heightPx / bitmap.getHeight(), heightPx, true);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Null when the bytes are no image the platform can decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static boolean isScreenLocked(Context context) {
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    /**
     * Dialogs of the in-call window go into an activity where the app may not draw over others.
     */
    public static boolean shouldUseDialogActivity(Context context) {
        return !PermissionUtil.canDrawOverlay(context);
    }

    /**
     * Glyphs and texts of the caller-ID screens sit tight in their rows.
     */
    public static void styleView(Context context, View view) {
        // Views other than TextView are left as they are.
        if (view instanceof TextView) {
            ((TextView) view).setIncludeFontPadding(false);
        }
    }

    public static void setClickableBackground(Context context, View view) {
        TypedValue value = new TypedValue();
        // The ripple comes from the context's theme; the view's old background is replaced.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }

    public static void setCircleBackground(View view, int color, int radius) {
        GradientDrawable circle = new GradientDrawable();
        circle.setColor(color);
        // A radius of at least half the view's side gives a circle; a smaller one gives a rounded
        // rectangle.
        circle.setCornerRadius(radius);
        view.setBackground(circle);
    }

    /**
     * Draws a view at its own measured size.
     */
    public static Bitmap viewToBitmap(View view) {
        // UNSPECIFIED lets the view take the size it wants, free of any parent's limits.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // At least 1x1, since createBitmap refuses a zero size; an empty view gives one blank
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static SharedPreferences prefs(Context context) {
        // Referrer state is kept in its own file, apart from the default preferences used by the
        // other methods.
        return context.getSharedPreferences("cdo_referrer", Context.MODE_PRIVATE);
    }
}
