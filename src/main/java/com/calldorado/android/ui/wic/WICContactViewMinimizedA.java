/*
 * Builds the minimized contact panel as one vertical LinearLayout inside this RelativeLayout,
 * stacked top to bottom as circle image, SMS icon, mute icon, an action row and a logo image. Taps
 * on the two icons go straight to the QuickActionListener handed to the constructor. The spam flag
 * and search are kept in fields, so the image can be rebuilt later without being passed again.
 * updateColors replaces both fields, recolours the icons and renders the image again. The
 * visibility setters use GONE, so a hidden part gives up its room and the parts below it move up.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.ViewUtils;

/**
 * The minimized contact panel of the in-call window: the caller's avatar with the SMS and mute
 * icons and a slot for the host app's button.
 */
public class WICContactViewMinimizedA extends RelativeLayout {
    private final Context context;
    private final LinearLayout outerLl;
    private final LinearLayout actionsLl;
    private final CalldoradoCircleImageViewHelper imageHelper;
    private final SvgFontView smsIcon;
    private final SvgFontView muteIcon;
    private final ImageView logo;
    /**
     * Last search given to the constructor or to updateColors, reused by setCallerImageAndInitial.
     */
    private Search search;
    /**
     * Last spam flag given to the constructor or to updateColors, reused the same way as the
     * search.
     */
    private boolean isSpam;

    public WICContactViewMinimizedA(Context context, String name, Search search, String country, boolean isSpam,
                                    boolean isBusiness, final QuickActionView.QuickActionListener listener) {
        super(context);
        this.context = context;
        this.search = search;
        this.isSpam = isSpam;
        // Full width of the parent, and only as tall as the stacked children need.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        outerLl = new LinearLayout(context);
        // Vertical, so children appear in the order they are added below: image, SMS, mute,
        // actions, logo.
        outerLl.setOrientation(LinearLayout.VERTICAL);
        imageHelper = new CalldoradoCircleImageViewHelper(context);
        imageHelper.setView(isSpam, search, 5);
        outerLl.addView(imageHelper.getCircleImageView());
        smsIcon = new SvgFontView(context, "\ue906");
        smsIcon.setSize(20);
        // The listener is called without a null check, so a null listener throws only when the
        // icon is tapped.
        smsIcon.setOnClickListener(v -> listener.onSmsClicked());
        outerLl.addView(smsIcon);
        muteIcon = new SvgFontView(context, "\ue902");
        muteIcon.setSize(20);
        muteIcon.setOnClickListener(v -> listener.onMuteClicked());
        outerLl.addView(muteIcon);
        actionsLl = new LinearLayout(context);
        outerLl.addView(actionsLl);
        logo = new ImageView(context);
        outerLl.addView(logo);
        addView(outerLl);
        // Called last, after every view exists, because it colours both icons and sets the image
        // view again.
        updateColors(isSpam, isBusiness, search);
    }

    /**
     * Returns the inner vertical stack, not this RelativeLayout that wraps it.
     */
    public LinearLayout getOuterLl() {
        return outerLl;
    }

    /**
     * Open shows the avatar; closed leaves the plain bubble.
     */
    public void setWicContactView(boolean open) {
        imageHelper.getCircleImageView().setVisibility(open ? VISIBLE : GONE);
    }

    public void setWicSMSVisibility(boolean visible) {
        smsIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setWicMuteButtonVisibility(boolean visible) {
        muteIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Renders the image from the stored spam flag and search, so it shows whatever updateColors or
     * the constructor last set.
     */
    public void setCallerImageAndInitial(String name) {
        imageHelper.setView(isSpam, search, 5);
    }

    /**
     * Stores the flags first, so later calls to setCallerImageAndInitial use the same spam state
     * as the colours set here.
     */
    public void updateColors(boolean isSpam, boolean isBusiness, Search search) {
        this.isSpam = isSpam;
        this.search = search;
        int color = CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(isSpam);
        smsIcon.setColor(color);
        muteIcon.setColor(color);
        imageHelper.setView(isSpam, search, 5);
    }

    public void clearActions() {
        // addActionView only appends, so clear the row first when its actions are replaced, or the
        // old ones stay.
        actionsLl.removeAllViews();
    }

    public void addActionView(View view) {
        actionsLl.addView(view);
    }

    /**
     * The brand logo under the bubble, larger when the bubble is wider than its minimum.
     */
    public void addLogoImage(boolean hasMinWidth) {
        // Asks for a size of 50 when the bubble is wider than its minimum and 25 otherwise.
        logo.setImageBitmap(ViewUtils.getLogoBitmap(context, hasMinWidth ? 50 : 25));
        // With no drawable the logo is GONE, so it takes no room under the stack.
        logo.setVisibility(logo.getDrawable() == null ? GONE : VISIBLE);
    }
}
