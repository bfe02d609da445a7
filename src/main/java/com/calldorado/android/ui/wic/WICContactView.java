/*
 * Builds a call card as a programmatic RelativeLayout, with a round caller image, a bold name, the
 * number and an optional country or address line, plus a logo slot pinned to the right. The
 * constructor stores the call data, picks a name with a localized fallback, and runs init and
 * buildLayout, which fill the text view fields. Callers then toggle between folded and unfolded
 * with setWicContactView, which resizes the card, shows or hides the text lines and image,
 * rebuilds the logo through setLogoIvDimens and finishes with centerText. The other setters update
 * those same views in place after construction.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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

import app.core.ResourceStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.ViewUtils;

/**
 * The text view fields are created once in buildLayout, and later methods that read them without a
 * null check depend on that build having run.
 */
public class WICContactView extends RelativeLayout {
	private static final String TAG = WICContactView.class.getSimpleName();

	//xml atributes
	private final XMLAttributes xmlAttributes;

	//Local stuff relating to the text
	private boolean unfolded;
	private boolean darkTheme;
	private TextView nameTv, numberTv, addressTv, secondaryTv;
	private LinearLayout textLayout;

	/**
	 * outerLayout is the horizontal row holding the image and the text column, and nameLayout
	 * wraps only nameTv so its width can change between folded and unfolded.
	 */
	private LinearLayout outerLayout, nameLayout;
	private String number;
	private String name;
	private String country;
	private Context context;
	private CircleImageView callerImageView;
	private LinearLayout.LayoutParams callerImageParams;
	private CalldoradoCircleImageViewHelper imageHelper;
	private LinearLayout logoLayout;
	/**
	 * Kept so the image helper can redraw the caller image from the same search in
	 * applyCallerImage and setCallerImageAndInitial.
	 */
	private Search search;

	/**
	 * Constructor for the WIC view
	 *
	 * @param context
	 */
	public WICContactView(Context context, Search search, String country, boolean unfolded, boolean darkTheme) {
		super(context);
		this.context = context;
		this.search = search;
		// A null search, e.g. before the caller lookup finishes, takes the default name too.
		if(search == null || TextUtils.isEmpty(search.getCallerId())){
			// An empty or null name falls back to the localized default name, so the name text is
			// never blank.
			this.name = ResourceStrings.getInstance(context).unknownCallerLabel;
		} else {
			this.name = search.getCallerId();
		}
		// The helper must exist before init, because buildLayout takes its circle image view.
		this.imageHelper = new CalldoradoCircleImageViewHelper(context);
		// Without a search there is no number yet.
		this.number = search != null ? search.getSearchNumber() : null;
		this.country = country;
		this.unfolded = unfolded;
		this.darkTheme = darkTheme;
		// Assigned before init, because init and buildLayout read the minimum height and text
		// sizes from it.
		xmlAttributes = XMLAttributes.getInstance(context);

		init();
	}

	/**
	 * Builds a 62-size circular icon whose color follows the folded or unfolded background color.
	 */
	private SvgFontView getBusinessIcon() {
		SvgFontView icon = new SvgFontView(context, "\ue923");
		icon.setDrawAsCircle(true);
		icon.setSize(62);
		icon.setColor(CalldoradoApplication.getInstance(context).getColorCustomization().getBackgroundColor(unfolded));
		return icon;
	}

	private ViewGroup.LayoutParams getBusinessLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int bottomMargin = 0;
		if (context != null) {
			// A negative margin of -9 dp, rounded up; at density 1.5 this is -13.5, so ceil gives
			// -13 px. It is used for the right and bottom margins, so the icon hangs past the
			// card's bottom-right corner.
			bottomMargin = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,-9, context.getResources().getDisplayMetrics())));
		}
		layoutParams.setMargins(0, 0, bottomMargin, bottomMargin);
		return layoutParams;
	}

	private void init() {
		// The card asks for full width and a 118 dp height, so 236 px at density 2.0, and the
		// minimum height from the attributes sets a floor the layout keeps.
		ViewGroup.LayoutParams mainLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(118, context));
		this.setLayoutParams(mainLp);
		this.setMinimumHeight(ViewUtils.dpToPx(xmlAttributes.getMinHeight(), context));

		// Build the layout programmatically
		buildLayout();
	}

	/**
	 * Order matters here: the caller image view is fetched before applyCallerImage runs, and the
	 * text views are added to textLayout before applyTextColors, which colors them without null
	 * checks.
	 */
	private void buildLayout() {

		//logo settings
		logoLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams llPar = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		llPar.addRule(ALIGN_PARENT_RIGHT, TRUE);
		// The logo slot is empty at first; setLogoIvDimens fills it later.
		addView(logoLayout,llPar);


		outerLayout = new LinearLayout(context);
		outerLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams olParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		olParam.addRule(CENTER_VERTICAL, TRUE);
		olParam.addRule(ALIGN_PARENT_LEFT,TRUE);
		// outerLayout fills the rest of the card to the left of the logo slot and is centered
		// vertically.
		olParam.addRule(LEFT_OF,logoLayout.getId());
		outerLayout.setGravity(Gravity.CENTER_VERTICAL);

		//This takes care of the image that displays to the left of the name
		int imageSize = ViewUtils.dpToPx(62, context);

		callerImageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		callerImageParams.setMargins(ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(12, context), ViewUtils.dpToPx(12, context));
		callerImageParams.gravity = Gravity.CENTER_VERTICAL;

		callerImageView = imageHelper.getCircleImageView();

		// This is another LinearLayout that contains the name, number and address
		textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);

		// Runs before nameTv exists, so the centerText call inside applyCallerImage does nothing
		// at this point.
		applyCallerImage(unfolded, darkTheme, number);

		outerLayout.addView(callerImageView, callerImageParams);

		LinearLayout.LayoutParams textGroupParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textGroupParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout.LayoutParams nameTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameTvParams.setMargins(0, 0, ViewUtils.dpToPx(30, context), 0);
		LinearLayout.LayoutParams numberAndAddressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		/**
		 * LinearLayout that holds the nameTv
		 */
		nameLayout = new LinearLayout(context);
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams nameLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nameLayout.setLayoutParams(nameLayoutLp);

		/*This takes care of the name/display name.*/
		nameTv = new TextView(context);
		// Long names wrap to at most two lines and then end in an ellipsis.
		nameTv.setMaxLines(2);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNameTextSize());
		nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);

        CalldoradoLog.d(TAG, "setting wic name. name = " + name);
		nameTv.setText(name);
		nameTv.setGravity(Gravity.CENTER_HORIZONTAL);
		nameTv.setLayoutParams(nameTvParams);

		nameLayout.addView(nameTv);

		textLayout.addView(nameLayout);

		/*This takes care of the phone number*/
		numberTv = new TextView(context);
		numberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNumberTextSize());
		numberTv.setTypeface(numberTv.getTypeface(), Typeface.NORMAL);
		numberTv.setText(number);
		numberTv.setGravity(Gravity.CENTER_HORIZONTAL);
		numberTv.setLayoutParams(numberAndAddressParams);

		textLayout.addView(numberTv, numberAndAddressParams);

		/*This takes care of the address*/
		addressTv = new TextView(context);
		addressTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getNumberTextSize());
		// The address line reuses the number view's typeface but in bold.
		addressTv.setTypeface(numberTv.getTypeface(), Typeface.BOLD);
		addressTv.setText(country);
		addressTv.setGravity(Gravity.CENTER_HORIZONTAL);
		addressTv.setLayoutParams(numberAndAddressParams);

		textLayout.addView(addressTv);
		// Hidden by default and shown only for a non-empty country that is not the literal text
		// "null", in any letter case.
		addressTv.setVisibility(GONE);
		if (country != null && !country.isEmpty() && !country.equalsIgnoreCase("null")) {
			addressTv.setVisibility(VISIBLE);
		}

		// The unfolded flag is passed as the primary argument, so the text color follows the
		// folded or unfolded state.
		applyTextColors(true, unfolded);

		outerLayout.addView(textLayout, textGroupParams);

		addView(outerLayout,olParam);
	}

	/**
	 * With a search the text is first reworked by ViewUtils.getSearchText; without one it is shown
	 * as given.
	 */
	public void setSearchText(String searchText, Search search) {
		if (numberTv != null) {
            if(search != null) {
                searchText = ViewUtils.getSearchText(context, searchText, search);
				numberTv.setText(searchText);
			} else {
                numberTv.setText(searchText);
            }
		}
	}

	/**
	 * The helper fills the circle image from the stored search, not from the arguments. With
	 * darkTheme the card also takes the folded background color, and then the text is realigned.
	 */
	public void applyCallerImage(boolean unfolded, boolean darkTheme, String number) {

		imageHelper.setView(unfolded, search, 4);

		callerImageView.setVisibility(VISIBLE);

		if (darkTheme) {
			setBackgroundColor(CalldoradoApplication.getInstance(context).getColorCustomization().getBackgroundColor(false));
		}
		centerText();
	}

	public LinearLayout getOuterLl() {
		return outerLayout;
	}

	/**
	 * Every visible text line gets the same color, chosen only by primary; secondaryTv is colored
	 * only when it has been set.
	 */
	public void applyTextColors(boolean unfolded, boolean primary) {

		nameTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(primary));
		if (secondaryTv != null) {
			secondaryTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(primary));
		}
		numberTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(primary));
		addressTv.setTextColor(CalldoradoApplication.getInstance(context).getColorCustomization().getTextColor(primary));
	}

	/**
	 * A valid address makes the line visible, but an empty or "null" address only replaces the
	 * text and never hides a line already shown.
	 */
	public void setAddress(String address) {
		if (addressTv != null) {
			addressTv.setText(address);
			if (address != null && !address.isEmpty() && !address.equalsIgnoreCase("null")) {
				addressTv.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Sets the caller image or the letter inside the caller image
	 */
	public void setCallerImageAndInitial(String nameString) {
		// Redraws the image from the stored search through the helper, as applyCallerImage does.
		imageHelper.setView(unfolded, search, 4);
	}


	/**
	 * Clears the logo slot first, so repeated calls never stack logos.
	 */
	public void setLogoIvDimens(boolean isWicUnfolded) {
		logoLayout.removeAllViews();

		CalldoradoLog.d(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());

		ImageView logoIv = null;

		if (xmlAttributes.isUseLogo()) {
			Bitmap logoScaledBmp;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;

			try {
				// A failure in decoding or scaling, such as a null decoded bitmap reaching
				// createScaledBitmap, is caught and leaves logoScaledBmp null, so no logo is
				// added.
				Bitmap logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(),0, xmlAttributes.getLogo().length);
				if(logoDecodeBmp == null){
					CalldoradoLog.d(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
				}
				// The decoded logo is scaled to 50 by 50 px, and the view then gets the width and
				// height from the attributes, with center-crop scaling.
				logoScaledBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
			} catch (Exception e) {
				e.printStackTrace();
				logoScaledBmp = null;
			}

			if (logoScaledBmp != null) {
				CalldoradoLog.d(TAG, "logoScaledBmp not null");
				logoIv = new ImageView(context);
				logoIv.setImageBitmap(logoScaledBmp);
				logoIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				CalldoradoLog.d(TAG, "logoScaledBmp is null");
			}
		}

		CalldoradoLog.d(TAG,"isWicUnfolded="+isWicUnfolded);

		if(isWicUnfolded) {
			// Unfolded cards get 6 dp of padding on every side; folded cards use 12, 10, 6 and 6
			// dp for left, top, right and bottom.
			setPadding(ViewUtils.dpToPx(6, context),ViewUtils.dpToPx(6, context),ViewUtils.dpToPx(6, context),ViewUtils.dpToPx(6, context));
            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(xmlAttributes.getLogoWidth(), context),
                    ViewUtils.dpToPx(xmlAttributes.getLogoHeight(), context));
            logoLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
			if (logoIv != null) {
				logoLayout.addView(logoIv,logoLayoutParams);
			}
		} else {
			setPadding(ViewUtils.dpToPx(12, context),ViewUtils.dpToPx(10, context),ViewUtils.dpToPx(6, context),ViewUtils.dpToPx(6, context));
            RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewUtils.dpToPx(xmlAttributes.getLogoWidth(), context),
                    ViewUtils.dpToPx(xmlAttributes.getLogoHeight(), context));
            logoLayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
			if (logoIv != null) {
				logoLayout.addView(logoIv,logoLayoutParams);
			}
		}
	}

	/**
	 * On API levels above GINGERBREAD_MR1 a non-empty name has every "..." removed. A null or
	 * empty name shows the localized default on any level.
	 */
	public void setName(String name) {
		if (nameTv != null) {
			// A null or empty name takes the default name on every API level.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && name != null && !name.isEmpty()) {
				nameTv.setText(name.replace("...", ""));
			} else {

				if (name != null && !name.isEmpty()) {
					nameTv.setText(name);
				} else {
					nameTv.setText(ResourceStrings.getInstance(context).unknownCallerLabel);
				}

			}
		}
	}

	/**
	 * Assumes layout params are already set, as init does, since it changes their height in place.
	 */
	public void setWicContactView(boolean isUnfold) {
		CalldoradoLog.d(TAG, "setWicContactView()    open = " + isUnfold);
		if (isUnfold) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Unfolded: a fixed 120 dp height, the larger name size, the number and image shown,
			// and the address only when its text is non-empty.
			lp.height = ViewUtils.dpToPx(120, context);
			setLayoutParams(lp);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getExpandedNameTextSize());
			numberTv.setVisibility(View.VISIBLE);
			// If we have a address or company, show
			if (!addressTv.getText().toString().isEmpty())
				addressTv.setVisibility(View.VISIBLE);
			callerImageView.setVisibility(View.VISIBLE);
			setLogoIvDimens(true);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            nameLayout.setLayoutParams(lParams);
		} else {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Folded: the card wraps its content, the name shrinks to 12 dp, and the number,
			// address and image are hidden, so only the name and logo remain.
			lp.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(lp);
			nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			numberTv.setVisibility(View.GONE);
			addressTv.setVisibility(View.GONE);
			callerImageView.setVisibility(View.GONE);
			setLogoIvDimens(false);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameLayout.setLayoutParams(lParams);
        }


		// Runs last so the final layout params and left gravity of the text views win over any
		// earlier settings.
		centerText();

	}

	public void centerText() {
		if (nameTv != null) {
			// One params object is shared by all three text views, and it replaces the name view's
			// earlier 30 dp right margin.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			nameTv.setLayoutParams(lp);
			numberTv.setLayoutParams(lp);
			addressTv.setLayoutParams(lp);

			nameTv.setGravity(Gravity.LEFT);
			numberTv.setGravity(Gravity.LEFT);
			addressTv.setGravity(Gravity.LEFT);

			CalldoradoLog.d(TAG, "centerWicText MATCH_PARENT");
			invalidate();
		}
	}

	/**
	 * Does nothing unless secondaryTv has been set.
	 */
	public void hideSecondaryText() {
		if (secondaryTv != null) {
			secondaryTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives the name the full row width, minus a 30 dp right margin, together with the larger name
	 * size, overriding what centerText set.
	 */
	public void alignTextLeft() {
		//Align the texts left
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, ViewUtils.dpToPx(30, context), 0);
		// Extra large size
		nameTv.setMaxLines(2);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, XMLAttributes.getInstance(context).getExpandedNameTextSize());
		nameTv.setTypeface(nameTv.getTypeface(), Typeface.BOLD);
		nameTv.setGravity(Gravity.LEFT);
		nameTv.setLayoutParams(lp);
		nameTv.invalidate();

	}
}
