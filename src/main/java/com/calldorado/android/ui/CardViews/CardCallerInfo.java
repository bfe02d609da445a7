/*
 * Builds and refreshes the caller card shown after a call. The constructor stores the call
 * details, colors and config, then calls initViews. initViews looks up views in the supplied root
 * view, inflates a separate search layout and runs a fixed sequence of setters that paint
 * gradients, the contact image, name and number, icons, the time and the duration.
 * updateFromSearch reruns the visual setters after a search result arrives, replacing the name,
 * number and spam flag. The host hears about card clicks, contact-image clicks and measured
 * heights through AcContentViewListener, and the search layout's number field starts a search that
 * relaunches CallerIdActivity.
 */
package com.calldorado.android.ui.CardViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ResourceStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.CircleRelativeViewgroup;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.util.ViewUtils;

import java.util.Calendar;

/**
 * Nothing in this class adds child views to itself; every view field is looked up in rootView or
 * in searchFromWicLayout, so rootView must already contain every id that initViews reads.
 */
public class CardCallerInfo extends LinearLayout {

    private static final String TAG = CardCallerInfo.class.getSimpleName();


    /**
     * phoneImageLayout and appImageLayout come from rootView, while iconLayout and imageLayout
     * come from the inflated search layout, so where an image lands depends on which of these is
     * chosen.
     */
    private RelativeLayout phoneImageLayout, iconLayout, imageLayout, appImageLayout;
    private EditText numberEditText;
    /**
     * nameText, numberText and timeText belong to the search layout; the other text views belong
     * to rootView and are the ones recolored for spam.
     */
    private TextView numberText, nameText, timeText, callDurationText, callDurationExtendedText,
            contactNameMiniText, phoneNumberText, callStatusText;
    private CircleRelativeViewgroup circleViewgroup = null;
    private CircleImageView circleImageView = null;
    private View callLayout, underlineBackground;
    private RelativeLayout contactViewContainer, phoneIconMiniLayout;
    /**
     * Created once by setSpamIcon; the null check there keeps repeated calls from updateFromSearch
     * from stacking a second icon into phoneIconMiniLayout.
     */
    private SvgFontView spamIcon;
    private LinearLayout searchFromWicLayout;
    /**
     * isSearching is set to true when a search starts and nothing in this class sets it back, so
     * each card starts at most one search; isTextEllipsized is set by the layout check and read
     * through isTextEllipsized().
     */
    private boolean isSearching = false, isTextEllipsized = false;

    private Context context;
    private View rootView;

    /**
     * May be null; every callback below checks it before calling.
     */
    private AcContentViewListener acListener;

    private String callType, name, formattedPhoneNumber;
    /**
     * callDuration is in seconds, as formatDuration expects; callTimeMillis is epoch milliseconds,
     * fed to Calendar in setCallStatusTime.
     */
    private long callDuration, callTimeMillis;

    /**
     * Indicator that tells whether the current caller should be treated as a spammer
     */
    private boolean isSpam, isManualSearch;

    /**
     * Should receive a search object if this was a manual search
     */
    private Search search;

    /**
     * Used to check if this was a search from the wic
     */
    private boolean searchFromWic;

    private final boolean isCallEnded;
    private XMLAttributes attributes;
    private ColorCustomization colorCustomization;
    private CalldoradoApplication app;
    private ClientConfig clientConfig;

    /**
     * @param callType         The type of call (incoming, outgoing, etc.)
     * @param name             Name of the caller
     * @param formatPhoneNum   formattedPhoneNumber of the caller
     * @param callDuration     Duration of the call
     * @param callTimeMillis   Starting point in time of the call
     * @param isCallEnded      Whether or not the call is ended
     * @param isSpam           Whether or not the caller is a spammer
     */
    public CardCallerInfo(CallerIdActivity activity, View rootView, Context context, final String callType, String name, String formatPhoneNum, long callDuration,
                          final boolean isSpam, Search search, long callTimeMillis,
                          final boolean isCallEnded, boolean isSearchFromWic, AcContentViewListener acContentListener) {
        super(context);

        this.rootView = rootView;
        this.context = context;
        this.name = name;
        this.formattedPhoneNumber = formatPhoneNum;
        this.callDuration = callDuration;
        this.searchFromWic = isSearchFromWic;
        this.isSpam = isSpam;
        this.search = search;
        // A null search counts as not manual, so a regular call shows its duration text.
        this.isManualSearch = search != null && search.isManualSearch();
        this.callType = callType;
        this.acListener = acContentListener;
        this.callTimeMillis = callTimeMillis;
        this.isCallEnded = isCallEnded;
        // colorCustomization and clientConfig are read by almost every setter, so they must be
        // assigned before initViews runs.
        this.app = CalldoradoApplication.getInstance(context);
        this.attributes = XMLAttributes.getInstance(context);
        this.colorCustomization = app.getColorCustomization();
        this.clientConfig = app.getClientConfig();

        // Called last, because the setters it runs read every field assigned above.
        initViews(activity);
    }

    /**
     * If the attributes ask for a drawable resource, the app icon is looked up by name,
     * otherwise it is decoded from the icon bytes of the attributes
     */
    private void addAppIcon() {
        CalldoradoLog.d(TAG, "addAppIcon()");

        XMLAttributes attributes = XMLAttributes.getInstance(context);
        // The icon view is a fixed 19dp square, converted to pixels for the current density.
        ImageView appImageView = new ImageView(context);
        appImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewUtils.dpToPx(19, context), ViewUtils.dpToPx(19, context)));
        if (attributes.useAppIconResource()) {

            Resources res = getResources();
            String iconName = attributes.getAppIconName();
            String packageName;
            try {
                // The class name and method name used for the reflective call are built at runtime
                // by decodeString from decodeTable entries. The method is invoked with no
                // arguments on the context, and its String result is the package in which the
                // drawable is looked up.
                byte classSeed = (byte) (decodeTable[5] - 1);
                byte classOffset = decodeTable[38];
                Class<?> reflectedClass = Class.forName(decodeString(classSeed, classOffset, (byte) (classOffset + 1)));
                byte methodSeed = decodeTable[38];
                packageName = (String) reflectedClass.getMethod(
                        decodeString(methodSeed, (byte) (methodSeed + 1), decodeTable[38]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Any failure is rethrown unchecked, preferring the wrapped cause so that the
                // exception thrown inside the invoked method surfaces instead of its reflection
                // wrapper; the failure then propagates out of initViews and the constructor.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            // getIdentifier returns 0 when no drawable of that name exists, and in that case no
            // icon view is attached.
            int icon = res.getIdentifier(iconName, "drawable", packageName);
            if (icon != 0) {
                CalldoradoLog.d(TAG, "adding icon to contentView1");
                appImageView.setImageResource(icon);
                // In the search layout the icon goes into its icon slot, otherwise into the card's
                // app image slot.
                if (searchFromWic) {
                    iconLayout.addView(appImageView);
                } else {
                    appImageLayout.addView(appImageView);
                }
            }

        } else {
            try {
                CalldoradoLog.d(TAG, "adding icon to contentView2");
                // The bitmap is decoded and set whether or not bytes exist, but the view is
                // attached only for a non-empty array; a null array makes length throw
                // NullPointerException, which the catch logs instead.
                byte[] appIconArray = XMLAttributes.getInstance(context).getAppIconBytes();
                appImageView.setImageBitmap(ViewUtils.decodeBitmap(this.attributes.getAppIconBytes()));
                appImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (appIconArray.length > 0) {
                    if (searchFromWic) {
                        iconLayout.addView(appImageView);
                    } else {
                        appImageLayout.addView(appImageView);
                    }
                }
            } catch (NullPointerException e) {
                CalldoradoLog.e(TAG, "app_icon bitmap is missing!");
            }
        }
    }

    /**
     * Sets the brand logo when the client config provides one
     */
    private void addLogoIcon() {
        CalldoradoLog.d(TAG, "addLogoIcon()");
        try {
            // A logo id of -1 means no logo is configured; any other failure, such as a missing
            // app_logo view or an undecodable resource, is logged and the card continues.
            if (clientConfig.getLogoResourceId() != -1) {
                ImageView logoImageView = rootView.findViewById(R.id.app_logo);
                logoImageView.setImageBitmap(BitmapFactory.
                        decodeResource(context.getResources(),
                                clientConfig.getLogoResourceId()));
            }
        } catch (Exception e) {
            CalldoradoLog.e(TAG, "Failed to add BRAND");
            e.printStackTrace();
        }
    }


    /**
     * Hides the keyboard
     */
    private void hideKeyboard() {
        try {
            // Uses numberEditText's window token, so it only works after setupSearchFromWicView
            // has created that field; every exception is swallowed.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(numberEditText.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies either the spam or not spam background gradient
     */
    private void applyBackgroundGradient() {

        // Spam callers get the spam colors running right to left, everyone else the normal colors
        // left to right; updateFromSearch calls this again so a changed isSpam repaints the call
        // area.
        GradientDrawable gd = isSpam ? new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{
                        colorCustomization.getGradientStartColor(true),
                        colorCustomization.getGradientEndColor(true)}) : new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        colorCustomization.getGradientStartColor(false),
                        colorCustomization.getGradientEndColor(false)});
        callLayout.setBackgroundDrawable(gd);
    }

    /**
     * Waits for the first layout pass, because the line count and ellipsis count of
     * callDurationText are only known once it has been measured. When padReportedHeight is true,
     * 5dp, rounded up to whole pixels, is added to the height that is reported.
     */
    private void checkForExtendedLayout(final boolean padReportedHeight) {
        // Line and ellipsis counts are read after layout through a one-shot global layout
        // listener.
        ViewTreeObserver vto = callDurationText.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A null layout or zero lines skips the check, and the listener is removed
                // afterwards either way, so each call inspects only the first layout pass that
                // follows it.
                Layout layout = callDurationText.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        // A positive ellipsis count on the last line means the duration text was
                        // cut off, so the card swaps to the extended text view and records the
                        // truncation.
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            CalldoradoLog.d(TAG, "checkForUsingExtendedCalldurationLayout: text is ellipsized");
                            callDurationExtendedText.setVisibility(VISIBLE);
                            isTextEllipsized = true;
                            callDurationText.setVisibility(GONE);

                            /*
                                If the custom layout is not in use
                             */
                            if (!clientConfig.isCustomLayout()) {
                                // Example: a 40px view at density 2.0 with padReportedHeight gives
                                // 40 + ceil(10) = 50px. Without padReportedHeight it gives 40px.
                                int heightPx = callDurationText.getHeight() + (padReportedHeight ? (context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0) : 0);
                                if (acListener != null) {
                                    acListener.onHeightMeasured(heightPx);
                                }
                            }
                        }
                    }
                }

                // Remove layout listener. If we didn't we would keep getting layout
                // callbacks on every layout change inside CardCallerInfo
                callDurationText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Applies either the spam or not spam background gradient
     */
    private void applyUnderlineGradient() {

        // In the default layout the underline view is looked up again if it is still null; in a
        // custom layout it stays null and the setBackgroundDrawable calls below are skipped.
        if (!clientConfig.isCustomLayout() && underlineBackground == null)
            underlineBackground = rootView.findViewById(R.id.ll_underline_bg);

        GradientDrawable gradientDrawable;

        // The same spam and non-spam gradients as applyBackgroundGradient, applied to the
        // underline strip.
        if (isSpam) {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.RIGHT_LEFT,
                    new int[]{
                            colorCustomization.getGradientStartColor(true),
                            colorCustomization.getGradientEndColor(true)});
            if (!clientConfig.isCustomLayout()) underlineBackground.setBackgroundDrawable(gradientDrawable);
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{
                            colorCustomization.getGradientStartColor(false),
                            colorCustomization.getGradientEndColor(false)});

            if (!clientConfig.isCustomLayout()) underlineBackground.setBackgroundDrawable(gradientDrawable);

        }

    }

    /**
     * Sets the time of this call. This also shows the call state (incoming/outgoing/etc).
     */
    private void setCallStatusTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(callTimeMillis);
        // DateFormat.getTimeFormat follows the device's 12- or 24-hour setting, so the same
        // callTimeMillis can render differently per device.
        java.text.DateFormat dateFormat = DateFormat.getTimeFormat(context);
        String time = dateFormat.format(calendar.getTime());
        // The status line is the call type followed by the time, while the search layout's time
        // view shows the localized prefix followed by the same time.
        callStatusText.setText(callType + " " + time);
        ResourceStrings rs = ResourceStrings.getInstance(context);
        timeText.setText(rs.callTimePrefix + " " + time);
    }


    /**
     * Set the click listeners
     */
    private void setClickListeners() {
        // Content descriptions are always set, but click handlers are only attached when a
        // listener exists, and both areas report the same onCardClicked event.
        phoneImageLayout.setContentDescription(ResourceStrings.getInstance(context).contentDescription);
        phoneIconMiniLayout.setContentDescription(ResourceStrings.getInstance(context).contentDescription);
        if (acListener != null) {
            phoneImageLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    acListener.onCardClicked();
                }
            });
            phoneIconMiniLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    acListener.onCardClicked();
                }
            });
        }
    }

    /**
     * ContactImage, if there is no contact image, it sets the spam image
     */
    private void setContactImage() {

        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        ClientConfig config = app.getClientConfig();

        CalldoradoCircleImageViewHelper imageHelper = new CalldoradoCircleImageViewHelper(context);
        CircleImageView contactImage = imageHelper.getCircleImageView();

        // The helper picks the image from the spam flag and the search result; it is created fresh
        // on each call.
        imageHelper.setView(isSpam, search, 3);

        // Overwriting name here is why setNameAndNumber must run after this method: it then shows
        // the spam name instead of the caller's name.
        if(isSpam){
            name = ResourceStrings.getInstance(context).spamName;
        }

        // An update replaces the image that an earlier call added.
        imageLayout.removeAllViews();
        contactViewContainer.removeAllViews();

        // In the custom layout the image fills the container and only imageLayout is padded by
        // 10dp, rounded up to whole pixels.
        if (config.isCustomLayout()) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // For example, at density 2.0 the padding becomes ceil(20) = 20px; with a null context
            // it falls back to 0.
            imageLayout.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0, 0, 0, 0);

            if (searchFromWic) {
                CalldoradoLog.d(TAG, "setContactImage: searchFromWic");
                imageLayout.addView(contactImage);
            } else {
                CalldoradoLog.d(TAG, "setContactImage: Not searchFromWic");
                contactViewContainer.addView(contactImage, params);
            }
        } else {
            // In the default layout both possible parents get the same 10dp left padding.
            contactViewContainer.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0, 0, 0, 0);
            imageLayout.setPadding(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0, 0, 0, 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginPx = ViewUtils.dpToPx(5, context);
            if (config.getLogoResourceId() != -1) {
                marginPx = ViewUtils.dpToPx(10, context);
            }

            params.setMargins(0, marginPx, 0, 0);


            // As in addAppIcon, the search layout receives the image in its own slot, otherwise it
            // goes into the card's container.
            if (searchFromWic) {
                CalldoradoLog.d(TAG, "setContactImage: searchFromWic");
                imageLayout.addView(contactImage);

            } else {
                CalldoradoLog.d(TAG, "setContactImage: Not searchFromWic");
                contactViewContainer.addView(contactImage);
            }
        }
        // The container gets its click handler on every call, and the null check inside lets the
        // card work without a listener.
        contactViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acListener != null) acListener.onContactImageClicked();
            }
        });
    }

    /**
     * Sets the name and number of the contact (or spam)
     */
    private void setNameAndNumber() {
        ResourceStrings rs = ResourceStrings.getInstance(context);

        // An empty name, or one equal (ignoring case) to the unknown or hidden label, is replaced
        // by a placeholder chosen by whether a number exists.
        if (TextUtils.isEmpty(name) || name.equalsIgnoreCase(rs.unknownName) || name.equalsIgnoreCase(rs.hiddenName)) {
            if (!TextUtils.isEmpty(formattedPhoneNumber)) {
                // The regex \p{P} removes every Unicode punctuation character from the unknown
                // label before it is shown.
                String unknownName = rs.unknownName.replaceAll("\\p{P}", "");
                contactNameMiniText.setText(unknownName);
                nameText.setText(unknownName);
            } else {
                // With neither a usable name nor a number, the unknown-caller label is used
                // instead.
                String unknownCaller = rs.unknownCallerLabel;
                contactNameMiniText.setText(unknownCaller);
                nameText.setText(unknownCaller);
            }
        } else {
            contactNameMiniText.setText(name);
            nameText.setText(name);
        }

        SvgFontView svgFontView = new SvgFontView(context);
        svgFontView.setIcon("\ue91e");

        // Only the text color changes with the spam flag; the mini name always uses the accent
        // color.
        if (isSpam) {
            svgFontView.setTextColor(colorCustomization.getTextColor(true));
            contactNameMiniText.setTextColor(colorCustomization.getAccentColor());
            phoneNumberText.setTextColor(colorCustomization.getTextColor(true));
            callDurationText.setTextColor(colorCustomization.getTextColor(true));
            callDurationExtendedText.setTextColor(colorCustomization.getTextColor(true));
            callStatusText.setTextColor(colorCustomization.getTextColor(true));
        } else {
            svgFontView.setTextColor(colorCustomization.getTextColor(false));
            contactNameMiniText.setTextColor(colorCustomization.getAccentColor());
            phoneNumberText.setTextColor(colorCustomization.getTextColor(false));
            callDurationText.setTextColor(colorCustomization.getTextColor(false));
            callDurationExtendedText.setTextColor(colorCustomization.getTextColor(false));
            callStatusText.setTextColor(colorCustomization.getTextColor(false));
        }

        ViewUtils.styleView(context, svgFontView);

        // updateFromSearch calls this again, so the new icon replaces the earlier one.
        phoneImageLayout.removeAllViews();
        phoneImageLayout.addView(svgFontView);

        // The same formatted number goes to both the card and the search layout; an empty number
        // leaves both blank.
        phoneNumberText.setText(formattedPhoneNumber);

        ViewUtils.styleView(context, phoneNumberText);

        numberText.setText(formattedPhoneNumber);
    }

    /**
     * Sets the Call Duration text
     */
    private void setCallDurationText() {

        // A manual search has no call to time, so the duration view is hidden.
        if (isManualSearch) {
            callDurationText.setVisibility(GONE);
        } else {

            // Example: 65 seconds formats as 00:01:05, and the same text goes into the extended
            // view so it can be swapped in if the short one is cut off.
            String callDurationString = "" + formatDuration((int) callDuration);

            callDurationText.setText(callDurationString);
            callDurationExtendedText.setText(callDurationString);

            // Without a number, the duration text drops its padding.
            if(TextUtils.isEmpty(formattedPhoneNumber)){
                callDurationText.setPadding(0, 0, 0, 0);
            }
        }
        // Passing true asks the layout check to add 5dp to any height it reports.
        checkForExtendedLayout(true);
    }

    /**
     * Table for the encoded names that addAppIcon resolves through reflection
     */
    private static byte[] decodeTable;
    private static int decodeKey;

    static{
        // Fills the table once, when the class loads, so it is ready before any constructor
        // reaches addAppIcon.
        initDecodeTable();
    }

    private static void initDecodeTable(){
        decodeTable = new byte[]{61, 93, 58, 59, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52,
                -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
        decodeKey = 126;
    }

    /**
     * Builds size = length * 9 + 14 bytes. The first byte is 103 - seed * 6, and each later byte
     * is the previous value minus the table entry at the current index minus 8, with the index
     * starting at offset * 22 + 4 and advancing by one per byte.
     */
    private static String decodeString(short seed, short offset, byte length){
        int current = 103 - seed * 6;
        byte[] table = decodeTable;
        int index = offset * 22 + 4;
        int size = length * 9 + 14;
        byte[] data = new byte[size];
        decode: {
            int pos;
            int step;
            // With a null table the loop starts at position 0 and subtracts size as the step each
            // time; decodeTable is assigned in the static block, so the table branch is the one
            // addAppIcon goes through.
            if (table == null) {
                pos = 0;
                step = size;
            } else {
                data[0] = (byte) current;
                pos = 1;
                if (pos == size) {
                    break decode;
                }
                step = table[index];
            }
            while (true) {
                index++;
                current = current - step - 8;
                data[pos++] = (byte) current;
                if (pos == size) {
                    break;
                }
                step = table[index];
            }
        }
        // This is the hibyte String constructor: each byte's unsigned value becomes one char whose
        // high eight bits are 0.
        return new String(data, 0);
    }

    /**
     * Rethrows any throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure removes the cast at runtime, so checked throwables pass without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(e) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

    /**
     * Sets the spam icon
     */
    private void setSpamIcon() {

        // Built once and attached to the mini phone layout; it forwards clicks to onCardClicked
        // when a listener exists.
        if (spamIcon == null) {
            spamIcon = new SvgFontView(context);
            spamIcon.setIcon("\ue91e");
            spamIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (acListener != null) acListener.onCardClicked();
                }
            });
            ViewUtils.styleView(context, spamIcon);
            phoneIconMiniLayout.addView(spamIcon);
        }

        CalldoradoLog.d(TAG, "isSpam = " + isSpam);
        // The color is reset on every call and is the accent color regardless of isSpam.
        spamIcon.setTextColor(colorCustomization.getAccentColor());
    }

    /**
     * Search the phone number
     */
    private void performSearch(final String number, final CallerIdActivity activity) {
        // Both success and failure lead to the search screen, so the user reaches it even when the
        // lookup fails; onSearchSent only logs.
        com.calldorado.SearchHelper.search(context, new CDOPhoneNumber(number), new CDOSearchProcessListener() {
            @Override
            public void onSearchSuccess() {
                CalldoradoLog.i(TAG, "onSearchSuccess()");
                openSearchActivity(number, activity);
            }

            @Override
            public void onSearchSent() {
                CalldoradoLog.i(TAG, "onSearchSent()");
            }

            @Override
            public void onSearchFailed(final String errorMessage) {
                CalldoradoLog.i(TAG, "onSearchFailed() " + errorMessage);
                openSearchActivity(number, activity);
            }
        }, true);
    }

    /**
     * Open the search activity
     */
    private void openSearchActivity(String formattedPhoneNumber, CallerIdActivity activity) {
        // The flag is set on the current activity before the new one starts.
        activity.manualSearchStarted = true;
        Intent callerIdActivityIntent = new Intent(context, CallerIdActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // removes the existing task's activities, so the new CallerIdActivity replaces the current
        // one.
        callerIdActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // These extras tell the relaunched activity that this is a manual search started from the
        // search layout, and which number to look up.
        callerIdActivityIntent.putExtra("searchFromWic", true);
        callerIdActivityIntent.putExtra("manualSearch", true);
        callerIdActivityIntent.putExtra("searchNumber", formattedPhoneNumber);
        context.startActivity(callerIdActivityIntent);

    }

    /**
     * Formats the callduration to a normal countdown "hours:minutes:seconds"
     *
     * @return the formatted duration
     */
    public static String formatDuration(final int seconds) {
        int hours, minutes, secs;
        // Example: 3725 seconds gives hours 1, minutes (3725 - 3600) / 60 = 2 and secs 3725 - 3720
        // = 5, so the result is 01:02:05.
        hours = seconds / 3600;
        minutes = (seconds - hours * 3600) / 60;
        secs = seconds - (hours * 3600 + minutes * 60);
        // Values under 10 get one leading zero; 100 hours or more print in full, e.g. 360000
        // seconds gives 100:00:00.
        String hoursString = (hours < 10 ? "0" + hours : "" + hours);
        String minutesString = (minutes < 10 ? "0" + minutes : "" + minutes);
        String secondsString = (secs < 10 ? "0" + secs : "" + secs);

        CalldoradoLog.d(TAG, "hrStr = " + hoursString + ";     mnStr = " + minutesString + ",     secStr = " + secondsString);


        return hoursString + ":" + minutesString + ":" + secondsString;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setupSearchFromWicView(final CallerIdActivity activity) {

        // Inflated without a parent; the host gets it through getSearchFromWicView and attaches it
        // itself.
        searchFromWicLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.cdo_search_from_wic, null);
        // The background follows the spam flag at setup time only; updateFromSearch does not
        // repaint it.
        searchFromWicLayout.setBackgroundColor(app.getColorCustomization().getBackgroundColor(isSpam));

        iconLayout = searchFromWicLayout.findViewById(R.id.icon_layout);
        imageLayout = searchFromWicLayout.findViewById(R.id.image_layout);

        nameText = searchFromWicLayout.findViewById(R.id.name_text_view);
        numberText = searchFromWicLayout.findViewById(R.id.number_text_view);
        timeText = searchFromWicLayout.findViewById(R.id.time_text_view);
        numberEditText = searchFromWicLayout.findViewById(R.id.number_edit_text);

        // An 8dp margin on all four sides of the number field.
        int dp8 = ViewUtils.dpToPx(8, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        params.topMargin = dp8;
        params.bottomMargin = dp8;
        params.leftMargin = dp8;
        params.rightMargin = dp8;

        numberEditText.setHint(ResourceStrings.getInstance(context).searchHint);
        numberEditText.setHintTextColor(Color.GRAY);
        numberEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        numberEditText.setTextColor(Color.BLACK);
        numberEditText.setHeight(ViewUtils.dpToPx(20, context));
        // The phone input type brings up a numeric keypad, and the single-line setting keeps Enter
        // from adding a line.
        numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberEditText.setHorizontallyScrolling(true);
        numberEditText.setPadding(dp8, dp8 / 2, dp8, dp8 / 2);
        // The search drawable sits at the right end of the field, which is the area the touch
        // handler below treats as the search button.
        numberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.cdo_ic_wic_search_2, 0);

        numberEditText.setBackground(getResources().getDrawable(
                R.drawable.cdo_round_et_background));
        numberEditText.setLayoutParams(params);
        numberEditText.setSingleLine(true);
        numberEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // An ACTION_UP whose x lies within 40dp of the field's right edge counts as a
                    // tap on the search icon.
                    if (event.getX() >= (numberEditText.getRight() - ViewUtils.dpToPx(40, context))) {
                        // The stat is sent for every such tap, even when the field is empty or a
                        // search is already running.
                        StatsReceiver.broadcastStats(context, "aftercall_search_commited", null);
                        String text = numberEditText.getText().toString();

                        if (!TextUtils.isEmpty(text) && !isSearching) {
                            // Unlike the keyboard action path, the tap path also requires manual
                            // search to be enabled in the client config.
                            if (CalldoradoApplication.getInstance(context).getClientConfig().isManualSearchEnabled()) {
                                hideKeyboard();
                                isSearching = true;
                                performSearch(text, activity);
                            }
                        }
                        // Returning true consumes taps on the icon area, so the EditText does not
                        // act on them; other touches fall through to the default handling.
                        return true;
                    }
                }
                return false;

            }
        });
        numberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's Done action submits the same way, and it is reported as handled
                // even when nothing is searched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    StatsReceiver.broadcastStats(context, "aftercall_search_commited", null);
                    String text = numberEditText.getText().toString();
                    if (!TextUtils.isEmpty(text) && !isSearching) {
                        hideKeyboard();
                        isSearching = true;
                        performSearch(text, activity);
                    }
                    handled = true;
                }
                return handled;

            }
        });

    }

    /**
     * Initialize the views
     */
    public void initViews(final CallerIdActivity activity) {

        // Each of these ids must exist in rootView; the setters below dereference the results
        // without null checks.
        phoneImageLayout = rootView.findViewById(R.id.phone_image);
        appImageLayout = rootView.findViewById(R.id.app_image);
        callDurationText = rootView.findViewById(R.id.call_duration);
        callDurationExtendedText = rootView.findViewById(R.id.call_duration_extended);
        contactNameMiniText = rootView.findViewById(R.id.contact_name_mini);
        phoneNumberText = rootView.findViewById(R.id.phonenumber);
        callStatusText = rootView.findViewById(R.id.call_status);
        contactViewContainer = rootView.findViewById(R.id.rl_contactview_container);
        callLayout = rootView.findViewById(R.id.ll_call);
        phoneIconMiniLayout = rootView.findViewById(R.id.phone_icon_mini);
        if(!clientConfig.isCustomLayout()) underlineBackground = rootView.findViewById(R.id.ll_underline_bg);

        // Must come first because later setters write into imageLayout, iconLayout, nameText,
        // numberText and timeText, which are only found here.
        setupSearchFromWicView(activity);
        applyBackgroundGradient();
        // setContactImage precedes setNameAndNumber so that the spam name replacement is the one
        // displayed.
        setContactImage();
        setNameAndNumber();
        addAppIcon();
        addLogoIcon();
        setSpamIcon();
        applyUnderlineGradient();
        setCallStatusTime();
        setClickListeners();
        // Last, so its layout check runs after all text and images are in place.
        setCallDurationText();
    }

    public void setContactName(Contact contact) {
        // A null name is ignored, and only the mini name changes; nameText in the search layout
        // keeps its earlier value.
        if (contact.getName() != null) {
            contactNameMiniText.setText(contact.getName());
        }
    }

    public void updateFromSearch(Search search) {
        // A null search changes nothing; otherwise the card switches to manual-search mode.
        if (search != null) {
            this.search = search;
            isManualSearch = true;
            name = search.getCallerId();
            // The formatted number wins over the raw search number when both are present, and if
            // both are empty the earlier number stays.
            if (!TextUtils.isEmpty(search.getSearchNumber())) {
                formattedPhoneNumber = search.getSearchNumber();
            }
            if (!TextUtils.isEmpty(search.getFormattedNumber())) {
                formattedPhoneNumber = search.getFormattedNumber();
            }
            // The spam flag only changes when Search.getItem finds a result item, so it otherwise
            // keeps its earlier value.
            if (Search.getItem(search) != null) {
                isSpam = search.isSpam();
            }

            applyBackgroundGradient();
            setContactImage();
            setNameAndNumber();
            setSpamIcon();
            applyUnderlineGradient();
            // Passing false reports the measured height without the extra 5dp used at first setup.
            checkForExtendedLayout(false);

        }
    }

    public LinearLayout getSearchFromWicView() {
        // Null only if accessed before initViews, which the constructor always runs.
        return searchFromWicLayout;
    }

    public void updateCallDuration(int callDuration){
        // Only callDurationText is updated; callDurationExtendedText keeps its earlier value.
        this.callDuration = callDuration;
        String callDurationString = "" + formatDuration(callDuration);
        callDurationText.setText(callDurationString);
    }

    public boolean isTextEllipsized() {
        // Becomes true once a layout check finds the duration text cut off, and nothing in this
        // class resets it.
        return isTextEllipsized;
    }

    @Override
    public String toString() {
        return "CardCallerInfo{" +
                "callType='" + callType + '\'' +
                ", name='" + name + '\'' +
                ", formattedPhoneNumber='" + formattedPhoneNumber + '\'' +
                ", isSpam=" + isSpam +
                ", isManualSearch=" + isManualSearch +
                ", search=" + search +
                ", callDuration=" + callDuration +
                ", acListener=" + acListener +
                '}';
    }

    /**
     * Listener for the user's interactions with the card
     */
    public interface AcContentViewListener {
        void onCardClicked();

        void onContactImageClicked();

        /**
         * Receives pixels, and is called only in the default layout when the duration text was cut
         * off.
         */
        void onHeightMeasured(int heightPx);
    }

}
