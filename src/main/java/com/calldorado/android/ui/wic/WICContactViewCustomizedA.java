/*
 * Builds a call overlay card as a RelativeLayout with four children: a header row, a left column
 * with the caller name, number and an optional country or address, a close icon, and a 50dp column
 * on the right holding the caller picture and a vertical bar of action buttons. The constructor
 * stores the call data and reads the phone number from the app's phone state, then init runs
 * buildLayout once to create and place every child view. After that, outside code uses the public
 * methods to switch between the open and folded forms, recolour for spam (which redraws the
 * backgrounds through setBackgrounds), show or hide the mute and SMS buttons, and fill or empty
 * the header row and action container. Most of these methods reach the child views directly, so
 * they depend on buildLayout having run; setName, setPhone and setAddress check their TextView for
 * null first.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ViewUtils;

/**
 * Mute and SMS taps go to the listener given to the constructor. The views created in buildLayout
 * stay in fields so the setters can restyle them later.
 */
public class WICContactViewCustomizedA extends RelativeLayout {
    private static final String TAG = WICContactViewCustomizedA.class.getSimpleName();
    private android.widget.LinearLayout nameLl;
    private android.widget.LinearLayout outerLl;
    private android.widget.LinearLayout headerLl;
    private android.widget.LinearLayout closeColumn;
    private android.widget.LinearLayout.LayoutParams callerImageParams;
    private TextView phoneTv;
    private TextView nameTv;
    private TextView addressTv;
    private CircleImageView callerImageView;
    /**
     * Owns the circular caller picture: buildLayout takes the view from it, and each later redraw
     * goes back through its setView.
     */
    CalldoradoCircleImageViewHelper imageHelper;
    private SvgFontView muteButton;
    private SvgFontView smsButton;
    private SvgFontView businessIcon;
    private SvgFontView closeButton;
    /**
     * Called without a null check in the mute and SMS click handlers, so it must be non-null
     * whenever either button can be tapped.
     */
    private QuickActionView.QuickActionListener listener;
    private Context context;
    private Search searchResult;
    /**
     * Read by setBackgrounds to pick the background colour; setColorScheme overwrites it before
     * redrawing.
     */
    private boolean isSpam;
    private String name;
    private String country;
    /**
     * Set from the open argument and passed to updateCallerImage during buildLayout as its
     * isBusiness argument.
     */
    private boolean expanded;
    private ClientConfig clientConfig;
    /**
     * Taken from the phone state at construction; when it is empty, buildLayout adds the business
     * icon instead of the SMS button.
     */
    private String number;


    /**
     * Gives setLogoIvDimens the logo flag and the logo bytes.
     */
    private final XMLAttributes xmlAttributes;
    private LinearLayout buttonsWrapper;
    private LinearLayout buttonBar;
    /**
     * Holds the views added through addActionView; clearActionViews empties it.
     */
    private LinearLayout actionContainer;

    /**
     * All fields are assigned before init() because buildLayout reads name, country, isSpam,
     * searchResult, number and listener while building the children.
     */
    public WICContactViewCustomizedA(Context context, String name, Search searchResult,
                                     String country, boolean isSpam, boolean open,
                                     QuickActionView.QuickActionListener listener) {
        super(context);
        this.context = context;
        this.name = name;
        this.searchResult = searchResult;
        this.country = country;
        this.isSpam = isSpam;
        this.expanded = open;
        imageHelper = new CalldoradoCircleImageViewHelper(context);
        this.listener = listener;
        xmlAttributes = XMLAttributes.getInstance(context);
        clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

        number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
        init();
    }

    /**
     * Returns a new white glyph view at size 42, drawn as a circle, on each call.
     */
    private SvgFontView getBusinessIcon(){
        SvgFontView icon = new SvgFontView(context, "\ue923");
        icon.setDrawAsCircle(true);
        icon.setSize(42);
        icon.setColor(Color.WHITE);
        return icon;
    }

    /**
     * Pins a view to the parent's bottom-right corner with a negative margin so it sits partly
     * past the edge. Math.ceil rounds a negative value toward zero: at 1.5 px per dp, -9dp gives
     * -13.5, which becomes -13. With a null context the margin stays 0.
     */
    private ViewGroup.LayoutParams getBusinessLayoutParams(){
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int margin = 0;
        if (context != null) {
            margin = (int)Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -9, context.getResources().getDisplayMetrics()));
        }
        lp.setMargins(0,0,margin, margin);
        return lp;
    }

    /**
     * Gives this view its own layout params before any child is built, so setWicContactView can
     * read getLayoutParams() and change the height.
     */
    private void init() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buildLayout();
    }


    /**
     * A horizontal row holding only nameTv. setWicContactView switches its width between
     * MATCH_PARENT (open) and WRAP_CONTENT (folded).
     */
    private LinearLayout nameLayout;
    private void buildLayout() {
        // One 4dp unit drives most spacing. For example, nameLl gets 8dp left, 4dp top, 4dp right
        // and 8dp bottom padding.
        int basePadding = ViewUtils.dpToPx(4, context);

        nameLl = new LinearLayout(context);
        nameLl.setOrientation(LinearLayout.VERTICAL);
        nameLl.setPadding(basePadding*2 ,basePadding,basePadding,basePadding*2);
        ViewUtils.prepareView(nameLl);
        headerLl = new LinearLayout(context);
        ViewUtils.prepareView(headerLl);

        outerLl = new LinearLayout(context);
        outerLl.setOrientation(LinearLayout.VERTICAL);
        outerLl.setPadding(0, basePadding, 0, basePadding);
        ViewUtils.prepareView(outerLl);
        // The close glyph sits alone in closeColumn. setBackgrounds later gives it the background
        // colour.
        closeButton = new SvgFontView(context, "\ue931");
        closeButton.setPadding(0, ViewUtils.dpToPx(12, context), 0, 0);
        closeButton.setSize(25);
        closeColumn = new LinearLayout(context);
        closeColumn.setOrientation(LinearLayout.VERTICAL);
        closeColumn.addView(closeButton);
        // The caller picture is a 42dp square, centred in the 50dp right column.
        int imageSize = ViewUtils.dpToPx(42, context);
        callerImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        callerImageParams.gravity = Gravity.CENTER_HORIZONTAL;

        callerImageView = imageHelper.getCircleImageView();

        buttonsWrapper = new LinearLayout(context);
        buttonsWrapper.setOrientation(LinearLayout.VERTICAL);
        buttonsWrapper.setPadding(0,ViewUtils.dpToPx(10, context), 0,0);
        // The helper has already created the circle view. This call fills it in for the current
        // spam state and search result before it is added to outerLl.
        updateCallerImage(isSpam, expanded, searchResult);
        outerLl.addView(callerImageView, callerImageParams);

        LinearLayout.LayoutParams buttonsWrapperParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonsWrapperParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams nameTvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by phoneTv and addressTv and is also passed when phoneTv is
        // added to numberRow. A change to it affects both views.
        LinearLayout.LayoutParams callerNumberParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        nameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        nameTv = new TextView(context);
        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        CalldoradoLog.d(TAG, "setting wic name. name = " + name);
        nameTv.setText(name);
        nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
        nameTv.setLayoutParams(nameTvParams);
        nameLayout.addView(nameTv);


        nameLl.addView(nameLayout);

        phoneTv = new TextView(context);
        phoneTv.setMaxLines(1);
        phoneTv.setEllipsize(TextUtils.TruncateAt.END);
        phoneTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        phoneTv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        phoneTv.setText(number);
        phoneTv.setGravity(Gravity.CENTER_HORIZONTAL);
        phoneTv.setLayoutParams(callerNumberParams);

        // Starts GONE and is shown only by the country check below, by setAddress, or by opening
        // the card. The 4dp left padding separates it from the number.
        addressTv = new TextView(context);
        addressTv.setMaxLines(1);
        addressTv.setEllipsize(TextUtils.TruncateAt.END);
        addressTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        addressTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        addressTv.setText(country);
        addressTv.setGravity(Gravity.CENTER_HORIZONTAL);
        addressTv.setLayoutParams(callerNumberParams);
        addressTv.setVisibility(View.GONE);
        addressTv.setPadding(basePadding,0,0,0);

        // The literal text "null" in any letter case counts as absent, as do null and the empty
        // string. A value such as "US" makes the view visible.
        if (country != null &&
                !(country.isEmpty()) &&
                !country.equalsIgnoreCase("null")) {
            addressTv.setVisibility(View.VISIBLE);
        }

        // Places the number and the address side by side under the name.
        LinearLayout numberRow = new LinearLayout(context);
        numberRow.setOrientation(LinearLayout.HORIZONTAL);
        numberRow.addView(phoneTv, callerNumberParams);
        numberRow.addView(addressTv);


        nameLl.addView(numberRow);

        // A vertical column of actions with a weight sum of 3. Each action is added with weight 1
        // through getActionLp.
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonBarParams.topMargin = basePadding;
        buttonBar = new LinearLayout(context);
        buttonBar.setGravity(Gravity.CENTER_HORIZONTAL);
        buttonBar.setOrientation(LinearLayout.VERTICAL);
        buttonBar.setWeightSum(3);
        buttonBar.setLayoutParams(buttonBarParams);

        // Hidden until setWicMuteButtonVisibility(true).
        muteButton = new SvgFontView(context, "\ue902");
        muteButton.setVisibility(View.GONE);
        muteButton.setSize(30);
        muteButton.setPadding(basePadding, basePadding, basePadding, basePadding);
        ViewUtils.setClickableBackground(context, muteButton);
        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMuteClicked();
            }
        });
        // Even when buildLayout adds it to the bar, it stays hidden until
        // setWicSMSVisibility(true) on API level 23 or above.
        smsButton = new SvgFontView(context, "\ue906");
        smsButton.setVisibility(View.GONE);
        smsButton.setSize(30);
        smsButton.setPadding(basePadding, basePadding, basePadding, basePadding);
        ViewUtils.setClickableBackground(context, smsButton);

        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSmsClicked();

            }
        });


        // Coloured here with the text colour for the current spam state; setColorScheme recolours
        // it later.
        businessIcon = new SvgFontView(context, "\ue92e");
        businessIcon.setSize(30);
        businessIcon.setPadding(basePadding, basePadding, basePadding, basePadding);
        businessIcon.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        ViewUtils.setClickableBackground(context, businessIcon);


        LinearLayout.LayoutParams actionContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        actionContainer = new LinearLayout(context);
        actionContainer.setPadding(basePadding, basePadding, basePadding, basePadding);
        actionContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        actionContainer.setLayoutParams(actionContainerParams);


        // At most one of the business icon or the SMS button is added. An empty or null number
        // gives [businessIcon, muteButton, actionContainer]. A number with SEND_SMS granted gives
        // [smsButton, muteButton, actionContainer]. A number without that permission gives only
        // mute and the container.
        if(TextUtils.isEmpty(number)) {

            buttonBar.addView(businessIcon, getActionLp());
        } else if (PermissionUtil.hasPermission(context, Manifest.permission.SEND_SMS)) {
            buttonBar.addView(smsButton, getActionLp());
        }
        buttonBar.addView(muteButton, getActionLp());
        buttonBar.addView(actionContainer);



        buttonsWrapper.addView(buttonBar);
        outerLl.addView(buttonsWrapper, buttonsWrapperParams);
        // The header row is full width from the parent's left edge to outerLl, with a 15dp right
        // margin.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ViewUtils.dpToPx(15, context), 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The name column sits below the header and left of outerLl, and the 15dp right margin
        // keeps its text clear of the right column.
        android.widget.RelativeLayout.LayoutParams nameLlParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameLlParams.setMargins(0, 0, ViewUtils.dpToPx(15, context), 0);
        nameLlParams.addRule(android.widget.RelativeLayout.BELOW, headerLl.getId());
        nameLlParams.addRule(android.widget.RelativeLayout.LEFT_OF, outerLl.getId());

        LayoutParams buttonParams = new LayoutParams(ViewUtils.dpToPx(50, context), LayoutParams.WRAP_CONTENT);
        // RelativeLayout.TRUE switches the rule on; it does not point at a view id.
        // outerLl is a 50dp-wide column pinned to the right, with its top aligned to nameLl.
        buttonParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParams.addRule(ALIGN_TOP, nameLl.getId());
        outerLl.setLayoutParams(buttonParams);

        // Aligned right with a 52dp right margin, which is 2dp more than outerLl's 50dp width.
        // This places the close icon just left of the right column, level with the top of nameLl.
        LayoutParams closeButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeButtonParams.setMargins(0, 0, ViewUtils.dpToPx(52, context), 0);
        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeButtonParams.addRule(RelativeLayout.ALIGN_TOP, nameLl.getId());
        closeButtonParams.addRule(RelativeLayout.LEFT_OF, outerLl.getId());


        // The field isSpam set in the constructor picks the background colour.
        setBackgrounds(true);

        // Add everything to view

        addView(headerLl, layoutParams);
        // Children are drawn in the order they are added, so later ones draw over earlier ones
        // where they overlap.
        addView(nameLl, nameLlParams);
        addView(closeColumn, closeButtonParams);
        // Added without params, so outerLl keeps the params set on it earlier in buildLayout: 50dp
        // wide, right-aligned and top-aligned with nameLl.
        addView(outerLl);


    }

    /**
     * The searchResult argument is not stored. A later setCallerImageAndInitial still redraws from
     * the search result given to the constructor.
     */
    public void updateCallerImage(boolean isSpam, boolean isBusiness, Search searchResult) {
        // The isBusiness flag is not read here. The image depends only on the spam state and the
        // search result.
        imageHelper.setView(isSpam, searchResult, 2);
    }

    /**
     * Returns a new params object on each call, so each button gets its own instance with weight
     * 1.
     */
    public LinearLayout.LayoutParams getActionLp(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        return lp;
    }

    /**
     * Returns the live right column itself. Changes made by the caller show up in this card.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }

    /**
     * Method to set the colorscheme of this view
     *
     * @param isSpam whether the caller is a spammer
     */
    public void setColorScheme(boolean darkText, boolean isSpam) {
        // The darkText argument is not read. All six views get the text colour for the given spam
        // state, looked up again for each view.
        nameTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        phoneTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        addressTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        muteButton.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        smsButton.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        businessIcon.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam));
        // The field must be updated before setBackgrounds, which reads isSpam to choose the
        // background colour.
        this.isSpam = isSpam;
        // Always redraws with the hasMinWidth shape (rounded top corners), whichever shape was in
        // use before.
        setBackgrounds(true);
    }

    /**
     * Method to add the logo image
     */
    public void addLogoImage(boolean hasMinWidth) {
        // Creates a new ImageView with a logo bitmap on each call.
        ImageView icon = new ImageView(context);
        icon.setImageBitmap(ViewUtils.getLogoBitmap(context, 50));

        android.widget.RelativeLayout.LayoutParams iconParams;
        // With hasMinWidth, the logo is a 25dp square placed 35dp from the top and 13dp from the
        // right. Otherwise it is 18dp, placed 30dp from the top and 2dp from the right. Both are
        // right-aligned and measured from nameLl's top.
        if (hasMinWidth) {
            iconParams = new android.widget.RelativeLayout.LayoutParams(
                    ViewUtils.dpToPx(25, context),
                    ViewUtils.dpToPx(25, context));
            iconParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            iconParams.setMargins(0, ViewUtils.dpToPx(35, context), ViewUtils.dpToPx(13, context), 0);

        } else {
            iconParams = new android.widget.RelativeLayout.LayoutParams(
                    ViewUtils.dpToPx(18, context),
                    ViewUtils.dpToPx(18, context));
            iconParams.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            iconParams.setMargins(0, ViewUtils.dpToPx(30, context), ViewUtils.dpToPx(2, context), 0);
        }
        iconParams.addRule(android.widget.RelativeLayout.ALIGN_TOP, nameLl.getId());
        removeView(icon);
        addView(icon, iconParams);
    }

    /**
     * The text is always replaced, but visibility is only ever turned on here. A later empty
     * address leaves the view visible with empty text.
     */
    public void setAddress(String address) {
        if (addressTv != null) {
            addressTv.setText(address);
            addressTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

            if (address != null &&
                    !(address.isEmpty()) &&
                    !address.equalsIgnoreCase("null")) {
                addressTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both drawables use one colour from the isSpam field, so set that field before calling this.
     * Corner radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * nameLl therefore gets only 5dp rounded bottom corners.
     */
    public void setBackgrounds(boolean hasMinWidth) {
        int backgroundColor = CalldoradoApplication.getInstance(context).getColorCustomization().getBackgroundColor(isSpam);

        GradientDrawable nameBackground = new GradientDrawable();
        nameBackground.setColor(backgroundColor);

        GradientDrawable outerBackground = new GradientDrawable();
        outerBackground.setColor(backgroundColor);

        int leftRadius = ViewUtils.dpToPx(40, context);

        int smallRadius = ViewUtils.dpToPx(5, context);
        int topRadius = ViewUtils.dpToPx(25, context);
        nameBackground.setCornerRadii(new float[]{0, 0, 0, 0, smallRadius, smallRadius, smallRadius, smallRadius});
        nameLl.setBackgroundDrawable(nameBackground);
        closeButton.setColor(backgroundColor);

        // The folded shape gives outerLl 40dp radii on its left corners and forces a 50dp height.
        // This needs the layout params set in buildLayout, or getLayoutParams() returns null. The
        // open shape gives 25dp top corners, a square bottom-right corner and a 5dp bottom-left
        // corner.
        if (!hasMinWidth) {
            outerBackground.setCornerRadii(new float[]{leftRadius, leftRadius, 0, 0, 0, 0, leftRadius, leftRadius});

            //Sets the second View height
            outerLl.getLayoutParams().height = ViewUtils.dpToPx(50, context);
            outerLl.setBackgroundDrawable(outerBackground);
        } else {
            outerBackground.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius, 0, 0, smallRadius, smallRadius});
            outerLl.setBackgroundDrawable(outerBackground);
        }
    }

    /**
     * The number argument is not read. The picture is redrawn from the current isSpam field and
     * the constructor's search result.
     */
    public void setCallerImageAndInitial(String number) {
        imageHelper.setView(isSpam, searchResult, 2);
    }

    /**
     * When the logo flag is on, decodes the configured logo bytes and scales them to a 50x50
     * bitmap. The padding at the end is applied whatever the flag: 0, 4, 0, 4 dp for true and 12,
     * 12, 6, 6 dp (left, top, right, bottom) for false.
     */
    public void setLogoIvDimens(boolean hasMinWidth) {
        CalldoradoLog.d(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes.isUseLogo()) {
            Bitmap logoBitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            try {
                Bitmap logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(), 0, xmlAttributes.getLogo().length);
                if (logoDecodeBmp == null) {
                    CalldoradoLog.d(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }
                // A null decode result makes this call throw; the catch below handles it and
                // logoBitmap stays null.
                logoBitmap = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logoBitmap != null) {
                CalldoradoLog.d(TAG, "logoScaledBmp not null");
                ImageView logoIv = new ImageView(context);
                logoIv.setImageBitmap(logoBitmap);
                logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                CalldoradoLog.d(TAG, "logoScaledBmp is null");
            }
        }
        CalldoradoLog.d(TAG, "isWicUnfolded=" + hasMinWidth);
        if (hasMinWidth) {
            setPadding(ViewUtils.dpToPx(0, context), ViewUtils.dpToPx(4, context), ViewUtils.dpToPx(0, context), ViewUtils.dpToPx(4, context));
        } else {
            setPadding(ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(6, context), ViewUtils.dpToPx(6, context));
        }
    }

    /**
     * Null or empty input is ignored, so the previous name stays on screen.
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
     * Null or empty input is ignored, so the previous number stays on screen.
     */
    public void setPhone(String phoneNumber) {
        CalldoradoLog.d(TAG, "setPhone: " + phoneNumber);
        if (phoneTv != null) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneTv.setText(phoneNumber);
            }
        }
    }

    /**
     * Both branches keep the height at WRAP_CONTENT. Opening restores the 14dp bold single-line
     * name, shows the number, picture and any non-empty address, and uses the roomy padding.
     * Folding shrinks the name to 12dp, hides the number, address and picture, and uses the
     * compact padding.
     */
    public void setWicContactView(boolean open) {
        CalldoradoLog.d(TAG, "setWicContactView()    open = " + open);
        if (open) {
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

            setLayoutParams(params);
            nameTv.setMaxLines(1);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
            phoneTv.setVisibility(VISIBLE);
            // Only empty text is checked here. Unlike buildLayout and setAddress, the literal
            // "null" would be shown.
            if (!addressTv.getText().toString().isEmpty()) {
                addressTv.setVisibility(VISIBLE);
            }
            callerImageView.setVisibility(VISIBLE);
            setLogoIvDimens(true);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLayout.setLayoutParams(nameLayoutParams);
        } else {
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            phoneTv.setVisibility(View.GONE);
            addressTv.setVisibility(View.GONE);
            callerImageView.setVisibility(View.GONE);
            setLogoIvDimens(false);
            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLayout.setLayoutParams(nameLayoutParams);
        }


    }

    /**
     * Shows or hides the mute button. A hidden button is GONE, so it takes no space in the bar.
     */
    public void setWicMuteButtonVisibility(boolean active) {
        if (active) {
            muteButton.setVisibility(VISIBLE);
        } else {
            muteButton.setVisibility(GONE);
        }
    }

    /**
     * The button is shown only when active is true and the API level is 23 (M) or higher. Below 23
     * it stays GONE even when active.
     */
    public void setWicSMSVisibility(boolean active) {
        if (active) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                smsButton.setVisibility(VISIBLE);
            } else {
                smsButton.setVisibility(GONE);
            }
        } else {
            smsButton.setVisibility(GONE);
        }
    }

    public void resetView(){

    }

    /**
     * Re-applies the open name style, then switches to left gravity with full width so the text
     * starts at the left edge. The invalidate call asks for a redraw.
     */
    public void setNameLeftAligned() {
        LinearLayout.LayoutParams callerNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        nameTv.setMaxLines(1);
        nameTv.setEllipsize(TextUtils.TruncateAt.END);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameTv.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
        nameTv.setGravity(Gravity.LEFT);
        nameTv.setLayoutParams(callerNameParams);
        nameTv.invalidate();
    }

    /**
     * Empties the header row as well, so views added through addHeaderView are removed together
     * with the action views.
     */
    public void clearActionViews(){
        actionContainer.removeAllViews();
        headerLl.removeAllViews();
    }

    /**
     * Replaces the view's own params with a fixed 30dp square. The view lands in actionContainer,
     * which follows the mute button in the bar.
     */
    public void addActionView(View view){
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dpToPx(30, context), ViewUtils.dpToPx(30, context)));

        actionContainer.addView(view);

    }

    /**
     * The view keeps its own params or gets LinearLayout defaults. headerLl has no orientation
     * set, so it lays children out horizontally.
     */
    public void addHeaderView(View view){
        headerLl.addView(view);
    }
}
