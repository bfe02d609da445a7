/*
 * Builds, entirely in code, an expanded caller panel: a 72dp circular image beside a column with
 * name, number and country lines and a row of action icons. The constructor stores the caller data
 * and reads the current number from the application's phone-state data, then init and initViews
 * build the tree. When that number is empty and WIC search is enabled, the column can switch to a
 * phone-number search box. handleSearch sends the typed number to SearchHelper, and its callbacks
 * swap the box and a progress bar on the main thread, then open CallerIdActivity. Outside callers
 * reshape the panel with setWicContactView and update its text with setName, setPhone and
 * setAddress.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ResourceStrings;

import com.calldorado.SearchHelper;
import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.R;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.util.ViewUtils;
import com.calldorado.util.PermissionUtil;

/**
 * A RelativeLayout whose whole child tree is created in code; no layout XML is inflated, so every
 * view reference below comes from initViews or handleWicSearch.
 */
public class WICContactViewExpandedA extends RelativeLayout {

    private final static String TAG = "WICContactViewExpandedA";
    private Context context;
    private TextView nameTv, numberTv, countryTv;
    private CircleImageView circleImage;
    private LinearLayout outerLl, contentLl, nameRow, actionsLl, actionsRow, logoLl;
    private LinearLayout.LayoutParams imageLp;
    private CalldoradoCircleImageViewHelper imageHelper;
    private SvgFontView muteIcon, smsIcon;
    private QuickActionView.QuickActionListener quickActionListener;
    /**
     * number does not come from the constructor arguments but from the phone-state data. setPhone
     * replaces it, and an empty value is what steers initViews and setNoNumber into the search UI.
     */
    private String name, country, number;
    private Search search;
    private boolean isSpam, isBusiness;
    private ClientConfig clientConfig;
    /**
     * progressBar and searchEt stay null until handleWicSearch builds them, which is why setPhone
     * checks searchEt for null.
     */
    private ProgressBar progressBar;
    private EditText searchEt;


    public WICContactViewExpandedA(Context context, String name, Search search,
                                   String country, boolean isSpam, boolean isBusiness,
                                   QuickActionView.QuickActionListener
                                           quickActionListener) {
        super(context);
        this.context = context;
        this.name = name;
        this.search = search;
        this.country = country;
        this.isSpam = isSpam;
        this.isBusiness = isBusiness;
        this.quickActionListener = quickActionListener;
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        // Read before init because initViews uses number both to decide whether the SMS icon joins
        // the action row and whether the search UI starts.
        number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
        init();
    }

    /**
     * On a locked screen the WIC is destroyed through the controller before launching, then
     * CallerIdActivity opens with the two extras marking a manual search started from the WIC.
     */
    private void openCallerIdActivity() {
        if (ViewUtils.isScreenLocked(context)) {
            CalldoradoApplication.getInstance(context).getWicController().destroy(true, "WICContactViewExpandedA");
        }
        Intent i = new Intent(context, CallerIdActivity.class);
        // NEW_TASK lets startActivity run from a Context that need not be an Activity; with
        // CLEAR_TASK, any existing task for the activity is replaced rather than reused.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.putExtra("searchFromWic", true);
        i.putExtra("manualSearch", true);
        context.startActivity(i);
    }

    /**
     * Swaps the contact rows for an inline number search box with a progress bar. It only runs
     * when the number is empty and WIC search is enabled. The first call comes from initViews with
     * true, and later calls come from setNoNumber with false.
     */
    private void handleWicSearch(boolean isFirstIntent) {
        CalldoradoLog.d(TAG, "handleWicSearch()  isFirstIntent: " + isFirstIntent);

        // On Android 9+ with call log access, the first pass leaves the UI unchanged
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isFirstIntent
                && PermissionUtil.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
            return;
        }

        CalldoradoLog.d(TAG, "handleWicSearch() changing UI");
        // Hiding the action row frees the space that the search box and progress bar take at the
        // end of the column.
        actionsRow.setVisibility(GONE);

        // The country line is hidden and the name and number lines are reused as the no-number
        // title and subtitle.
        countryTv.setVisibility(View.GONE);
        numberTv.setVisibility(View.VISIBLE);
        numberTv.setText(ResourceStrings.getInstance(context).noNumberSubtitle);
        nameTv.setVisibility(View.VISIBLE);
        nameTv.setText(ResourceStrings.getInstance(context).noNumberTitle);

        // The box and bar are built once; a later pass finds them in place.
        if (searchEt != null) {
            return;
        }

        ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 6dp above and 2dp below the box separate it from the subtitle line above it.
        margins.topMargin = ViewUtils.dpToPx(context, 6);
        margins.bottomMargin = ViewUtils.dpToPx(context, 2);

        searchEt = new EditText(context);
        searchEt.setHint(ResourceStrings.getInstance(context).searchHint);
        searchEt.setHintTextColor(Color.GRAY);
        searchEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        searchEt.setTextColor(Color.BLACK);
        // Zeroing every minimum size lets the box's height follow its 12sp text and 4dp vertical
        // padding.
        searchEt.setMinHeight(0);
        searchEt.setMinimumHeight(0);
        searchEt.setMinimumWidth(0);
        searchEt.setMinWidth(0);
        // The phone input type limits the keyboard to dialing characters, matching the
        // CDOPhoneNumber that handleSearch builds.
        searchEt.setInputType(InputType.TYPE_CLASS_PHONE);
        searchEt.setHorizontallyScrolling(true);
        searchEt.setPadding(ViewUtils.dpToPx(context, 6), ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 4),
                ViewUtils.dpToPx(context, 4));
        // The trailing search icon sits at the right edge, which is the tap zone checked in the
        // touch listener below.
        searchEt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.cdo_ic_wic_search, 0);
        searchEt.setBackground(getResources().getDrawable(R.drawable.cdo_round_et_background));
        searchEt.setLayoutParams(margins);
        searchEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a locked screen with an empty box, the touch goes to onLockedSearchTouched,
                // and returning false lets normal touch handling continue. Once text exists,
                // locked or not, only the tap-zone check applies.
                if (ViewUtils.isScreenLocked(context) && TextUtils.isEmpty(searchEt.getText().toString())) {
                    quickActionListener.onLockedSearchTouched();
                    return false;
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Only an ACTION_UP whose x, local to the box, falls within 32dp of its
                        // right edge runs the search, matching the width of the trailing icon.
                        // Returning true consumes that tap so it does not also move the cursor.
                        if (event.getX() >= searchEt.getWidth() - ViewUtils.dpToPx(context, 32)) {
                            handleSearch(searchEt.getText().toString());
                            return true;
                        }
                    }
                    return false;
                }
            }
        });

        // The IME DONE action runs the same search as tapping the icon. Other action ids are
        // ignored, and returning false leaves the event unconsumed.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handleSearch(searchEt.getText().toString());
                }
                return false;
            }
        });

        progressBar = new ProgressBar(context);

        // Each side is 10dp, rounded up with ceil; at density 2.625 that is 26.25, giving 27px.
        // With a null context both sides would be 0.
        LinearLayout.LayoutParams progressParams =
                new LinearLayout.LayoutParams(
                        ((context != null)
                                ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                        context.getResources()
                                                .getDisplayMetrics()))
                                : 0),
                        ((context != null)
                                ? (int) Math.ceil(TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                        context.getResources()
                                                .getDisplayMetrics()))
                                : 0)
                );
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        // Hidden until setViewStateForSearch(true) swaps it in for the box.
        progressBar.setVisibility(View.GONE);
        // Both views go at the end of contentLl, after the hidden action row, with the bar placed
        // just above the box.
        contentLl.addView(progressBar);
        contentLl.addView(searchEt);

    }

    /**
     * Sets this view's own params to full width and wrapped height. setWicContactView later reads
     * getLayoutParams and changes the height on that object.
     */
    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * Posts to the main looper so the view changes run on the UI thread, whatever thread the
     * search callbacks use. While searching, the box is disabled and hidden and the bar is shown;
     * otherwise the reverse.
     */
    private void setViewStateForSearch(boolean isSearching) {
        CalldoradoLog.d(TAG, "setViewStateForSearch()");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isSearching) {
                searchEt.setEnabled(false);
                searchEt.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

            } else {
                searchEt.setEnabled(true);
                searchEt.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Create the outer LinearLayout
        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams outerLlLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        outerLlLayoutParams.addRule(CENTER_VERTICAL, RelativeLayout.TRUE);
        outerLlLayoutParams.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        outerLl.setGravity(Gravity.CENTER_VERTICAL);

        // Circle image
        int size = ViewUtils.dpToPx(72, context);
        imageLp = new LinearLayout.LayoutParams(
                size,
                size);
        imageLp.gravity = Gravity.CENTER_VERTICAL;

        contentLl = new LinearLayout(context);

        contentLl.setOrientation(LinearLayout.VERTICAL);

        // 10dp on each side separates the column from the image and from the right edge.
        int padding = ViewUtils.dpToPx(10, context);
        contentLl.setPadding(padding, 0, padding, 0);


        imageHelper = new CalldoradoCircleImageViewHelper(context);
        circleImage = imageHelper.getCircleImageView();

        // Runs before the text views exist. The centerWicText call inside updateImage does nothing
        // yet, because nameTv is still null.
        updateImage(isSpam, isBusiness, search);

        outerLl.addView(circleImage, imageLp);

        // bigLp sizes the column inside outerLl. smallLp is for nameTv, and the single wrapWrap
        // instance is shared by the number and country lines.
        LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bigLp.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams smallLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams wrapWrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Name row
        {
            nameRow = new LinearLayout(context);
            nameRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams nameRowLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            nameRow.setLayoutParams(nameRowLayoutParams);
            nameTv = new TextView(context);
            nameTv.setMaxLines(1);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));

            CalldoradoLog.d(TAG, "setting wic name. name = " + name);


            // A null name leaves the line empty. setName can fill it later, and handleWicSearch
            // may replace it with the no-number title.
            nameTv.setText(name);
            nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
            nameTv.setLayoutParams(smallLp);

            nameRow.addView(nameTv);
            contentLl.addView(nameRow);
        }
        // Number
        {
            numberTv = new TextView(context);
            numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            numberTv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
            numberTv.setMaxLines(1);
            numberTv.setEllipsize(TextUtils.TruncateAt.END);
            // An empty number here is the case that triggers the search UI at the end of this
            // method.
            numberTv.setText(number);
            numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
            numberTv.setLayoutParams(wrapWrap);
            contentLl.addView(numberTv, wrapWrap);
        }
        // Country
        {
            countryTv = new TextView(context);
            countryTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            countryTv.setMaxLines(1);
            countryTv.setEllipsize(TextUtils.TruncateAt.END);
            CalldoradoLog.d(TAG, "Setting country: " + country);


            countryTv.setText(country);
            countryTv.setGravity(Gravity.CENTER_HORIZONTAL);
            countryTv.setLayoutParams(wrapWrap);
            contentLl.addView(countryTv);
            // Hidden first, then shown only for a non-null, non-empty value that is not the text
            // "null" in any case. For example, "NULL" stays hidden.
            countryTv.setVisibility(View.GONE);
            if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }
        }

        // Image/ buttons
        {
            // 4dp in pixels, the padding unit for the action row.
            int basePadding = ViewUtils.dpToPx(4, context);
            LinearLayout.LayoutParams actionsRowLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A -4dp left margin, rounded up with ceil. At density 2.625, -10.5 becomes -10px, so
            // the row shifts left while basePadding adds 4dp back inside it.
            int horizontalMargin = (context != null)
                    ? (int) Math.ceil(TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, -4,
                            context.getResources()
                                    .getDisplayMetrics()))
                    : 0;
            actionsRowLp.setMargins(horizontalMargin, 0, 0, 0);
            actionsRow = new LinearLayout(context);
            actionsRow.setOrientation(LinearLayout.HORIZONTAL);
            // Weight sum 3 against the weight 1 that getActionLp gives each icon. actionsLl is
            // added without a weight.
            actionsRow.setWeightSum(3f);
            actionsRow.setLayoutParams(actionsRowLp);
            actionsRow.setPadding(basePadding, 0, 0, 0);

            // Both icons start GONE; setWicMuteButtonVisibility and setWicSMSVisibility show them
            // later.
            muteIcon = new SvgFontView(context, "\uE902");
            muteIcon.setVisibility(View.GONE);
            muteIcon.setSize(20);
            muteIcon.setPadding(basePadding, basePadding, basePadding, 0);
            ViewUtils.styleView(context, muteIcon);
            muteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickActionListener.onMuteClicked();
                }
            });
            smsIcon = new SvgFontView(context, "\uE906");
            smsIcon.setVisibility(View.GONE);
            smsIcon.setSize(20);
            smsIcon.setPadding(basePadding, basePadding, basePadding, 0);
            ViewUtils.styleView(context, smsIcon);
            smsIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickActionListener.onSmsClicked();
                }
            });

            LinearLayout.LayoutParams actionsLlLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            actionsLl = new LinearLayout(context);
            actionsLl.setPadding(basePadding, basePadding, basePadding, 0);
            actionsLl.setGravity(Gravity.CENTER_HORIZONTAL);
            actionsLl.setLayoutParams(actionsLlLayoutParams);


            // The SMS icon joins the row only if a number is present and SEND_SMS is granted at
            // build time. Otherwise it is never in the tree, and setWicSMSVisibility cannot make
            // it appear.
            if (!TextUtils.isEmpty(number) && PermissionUtil.hasPermission(context, Manifest.permission.SEND_SMS)) {
                actionsRow.addView(smsIcon, getActionLp());
            }
            // The mute icon is always added, and actionsLl goes last to hold the views passed to
            // addActionView.
            actionsRow.addView(muteIcon, getActionLp());
            actionsRow.addView(actionsLl);
            contentLl.addView(actionsRow);
        }

        // Applies the spam-dependent text color to all three lines and both icons before the tree
        // is attached.
        updateColors(true, this.isSpam);

        outerLl.addView(contentLl, bigLp);
        addView(outerLl, outerLlLayoutParams);

        CalldoradoLog.d(TAG, "setViews: " + number);
        // With no number, this starts the first pass of the search UI. See handleWicSearch for
        // why it can return without changes.
        if (TextUtils.isEmpty(number) && clientConfig.isWicSearchEnabled()) {
            handleWicSearch(true);
        }
    }

    /**
     * Forces each added view to a 20dp square and appends it to actionsLl. clearActions empties
     * that container again.
     */
    public void addActionView(View v) {
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(20, context),
                ViewUtils.dpToPx(20, context)));
        actionsLl.addView(v);
    }

    /**
     * Synchronized, so overlapping calls from the touch and editor listeners start searches one at
     * a time. An empty string returns at once, while a null argument throws on isEmpty.
     */
    public synchronized void handleSearch(String number) {
        CalldoradoLog.d(TAG, "handleSearch: #2");
        if (number.isEmpty()) {
            return;
        }
        // State 1: the phone is ringing
        if (CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_RINGING) {

            // The stat name depends on the phone state at the moment of the search. Ringing sends
            // the ring event, and every other state, including idle, sends the call event.
            StatsReceiver.sendStats(context, "wic_a_search_during_ring");
        } else {
            StatsReceiver.sendStats(context, "wic_a_search_during_call");

        }

        // onSearchSent swaps the box for the progress bar. Both success and failure restore the
        // box and then open CallerIdActivity, so a failed search still leads to that screen.
        SearchHelper.search(context, new CDOPhoneNumber(number), new CDOSearchProcessListener() {
            @Override
            public void onSearchSuccess() {
                CalldoradoLog.i(TAG, "onSearchSuccess()");
                setViewStateForSearch(false);
                openCallerIdActivity();
            }

            @Override
            public void onSearchSent() {
                CalldoradoLog.i(TAG, "onSearchSent()");
                setViewStateForSearch(true);
            }

            @Override
            public void onSearchFailed(String errorMsg) {
                CalldoradoLog.i(TAG, "onSearchFailed() " + errorMsg);
                setViewStateForSearch(false);
                openCallerIdActivity();
            }
        }, true);

    }

    /**
     * Redraws the circle through the helper from the spam flag and search result, then reapplies
     * the text alignment from centerWicText.
     */
    public void updateImage(boolean isSpam, boolean isBusiness, Search search) {
        CalldoradoLog.d(TAG, "Image isSpam:" + isSpam + ", isBusiness:" + isBusiness);
        imageHelper.setView(isSpam, search, 0);
        centerWicText();
    }

    /**
     * Returns a new wrap-content params object each call, with weight 1 of the action row's sum of
     * 3.
     */
    public LinearLayout.LayoutParams getActionLp() {
        LinearLayout.LayoutParams wrapWrap = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapWrap.weight = 1f;
        return wrapWrap;
    }

    public LinearLayout getOuterLl() {
        return outerLl;
    }

    /**
     * All five views get the same color from the color customization, chosen by the spam flag.
     */
    public void updateColors(boolean firstTime, boolean isSpam) {
        nameTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization()
                .getTextColor(isSpam));
        numberTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization()
                .getTextColor(isSpam));
        countryTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization()
                .getTextColor(isSpam));
        muteIcon.setColor(CalldoradoApplication.getInstance(context).getColorCustomization()
                .getTextColor(isSpam));
        smsIcon.setColor(CalldoradoApplication.getInstance(context).getColorCustomization()
                .getTextColor(isSpam));
    }

    /**
     * Updates the country line text. Visibility is only turned on here and never off, so an empty
     * address leaves the line as visible as it was before.
     */
    public void setAddress(String address) {
        if (countryTv != null) {
            countryTv.setText(address);
            countryTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
            if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
                countryTv.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Redraws the image from the stored isSpam and search fields, the same call updateImage makes.
     */
    public void setCallerImageAndInitial(String initial) {
        imageHelper.setView(isSpam, search, 0);
    }

    /**
     * Builds a new logo each call and removes the previous logoLl, so at most one logo container
     * is attached.
     */
    public void setLogoIvDimens(boolean isWicUnfolded) {
        ImageView logoIv = new ImageView(context);
        CalldoradoLog.d(TAG, "isWicUnfolded=" + isWicUnfolded);
        if (isWicUnfolded) {
            logoIv.setImageBitmap(ViewUtils.getLogoBitmap(context, 70));
            setPadding(ViewUtils.dpToPx(4, context), ViewUtils.dpToPx(4, context),
                    ViewUtils.dpToPx(4, context), ViewUtils.dpToPx(4, context));
            LayoutParams logoRLLayoutParams = new LayoutParams(
                    ViewUtils.dpToPx(25, context),
                    ViewUtils.dpToPx(25, context));
            // Unfolded: 4dp padding plus a 47dp margin places the 25dp box at 51 to 76dp from the
            // left, ending where the 72dp image beside the 4dp padding ends.
            logoRLLayoutParams.setMargins(ViewUtils.dpToPx(47, context),
                    ViewUtils.dpToPx(47, context), 0, 0);
            if (logoLl != null) {
                removeView(logoLl);
            }
            logoLl = new LinearLayout(context);
            logoLl.setLayoutParams(logoRLLayoutParams);
            logoLl.addView(logoIv);
            addView(logoLl);
        } else {
            logoIv.setImageBitmap(ViewUtils.getLogoBitmap(context, 60));
            // Folded: a smaller logo bitmap, uneven padding, and a full-width container that
            // pushes the logo to the right edge at the top of this layout.
            setPadding(ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(16, context),
                    ViewUtils.dpToPx(6, context), ViewUtils.dpToPx(6, context));
            LayoutParams logoRLLayoutParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (logoLl != null) {
                removeView(logoLl);
            }
            logoLl = new LinearLayout(context);
            logoLl.setLayoutParams(logoRLLayoutParams);
            logoLl.setGravity(Gravity.RIGHT);
            logoLl.addView(logoIv);
            addView(logoLl);
        }
    }

    public void release() {
    }

    /**
     * A null or empty name is ignored, so the previous text stays.
     */
    public void setName(String name) {
        CalldoradoLog.d(TAG, "setName: " + name);
        if (nameTv != null) {
            if (!TextUtils.isEmpty(name)) {
                nameTv.setText(name);
            }
        }
    }

    /**
     * Restores the name line's bold 16dp style at full width with left gravity. A later
     * centerWicText call switches it back to wrap-content.
     */
    public void resetNameStyle() {
        LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(bigLp);
        nameTv.invalidate();
    }


    public void clearActions() {
        actionsLl.removeAllViews();
    }

    /**
     * The number is stored even when empty, so a later setNoNumber sees the current value. A
     * non-empty number hides the search box and shows the number. The action row stays as it was
     * either way.
     */
    public void setPhone(String number) {
        CalldoradoLog.d(TAG, "setPhone: " + number);
        this.number = number;
        if (numberTv != null && !TextUtils.isEmpty(number)) {
            if (searchEt != null) {
                searchEt.setVisibility(View.GONE);
            }
            numberTv.setText(number);
        } else {
            nameTv.setText(ResourceStrings.getInstance(context).noNumberTitle);
            numberTv.setText(ResourceStrings.getInstance(context).noNumberSubtitle);
        }
    }


    /**
     * Switches between open and folded states. Both keep a wrapped height, rebuild the logo
     * through setLogoIvDimens, and end with centerWicText.
     */
    public void setWicContactView(boolean open) {

        CalldoradoLog.d(TAG, "setWicContactView()" +
                "    open = " + open);
        if (open) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);

            nameTv.setMaxLines(1);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            numberTv.setVisibility(View.VISIBLE);
            // When opening, country shows whenever it has any text, unlike the "null" check in
            // initViews and setAddress.
            if (!countryTv.getText().toString().isEmpty()) {
                countryTv.setVisibility(View.VISIBLE);
            }
            circleImage.setVisibility(View.VISIBLE);
            setLogoIvDimens(true);

            LinearLayout.LayoutParams bigLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameRow.setLayoutParams(bigLp);


        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            // Folded shows only a 12dp name line; the number, country and image are hidden. The
            // name row gets wrap-content with a 5dp top margin.
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            numberTv.setVisibility(View.GONE);
            countryTv.setVisibility(View.GONE);
            circleImage.setVisibility(View.GONE);
            setLogoIvDimens(false);
            LinearLayout.LayoutParams smallLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            smallLp.setMargins(0, ViewUtils.dpToPx(5, context), 0, 0);
            nameRow.setLayoutParams(smallLp);

        }
        centerWicText();
    }

    public void setWicMuteButtonVisibility(boolean muteButtonVisibility) {
        if (muteButtonVisibility) {
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            muteIcon.setVisibility(View.GONE);
        }
    }

    public void setWicSMSVisibility(boolean visible) {
        // The SMS icon is shown only on API 23 (M) or later and stays hidden otherwise.
        if (visible && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            smsIcon.setVisibility(View.VISIBLE);
        } else {
            smsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, this gives each of the three lines new wrap-content params and left
     * gravity, all sharing one params object. The nameTv check makes it do nothing during
     * initViews, before the lines exist.
     */
    public void centerWicText() {
        if (nameTv != null) {
            LinearLayout.LayoutParams wrapWrap = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameTv.setLayoutParams(wrapWrap);
            numberTv.setLayoutParams(wrapWrap);
            countryTv.setLayoutParams(wrapWrap);
            nameTv.setGravity(Gravity.LEFT);
            numberTv.setGravity(Gravity.LEFT);
            countryTv.setGravity(Gravity.LEFT);
            CalldoradoLog
                    .d(TAG, "centerWicText MATCH_PARENT");
            invalidate();
        }

    }

    /**
     * Reruns the search UI with false, so the Android 9+ call-log early return in handleWicSearch
     * does not apply this time.
     */
    public void setNoNumber() {
        CalldoradoLog.d(TAG, "setNoNumber()");

        if (TextUtils.isEmpty(number) && clientConfig.isWicSearchEnabled()) {
            handleWicSearch(false);
        }
    }
}
