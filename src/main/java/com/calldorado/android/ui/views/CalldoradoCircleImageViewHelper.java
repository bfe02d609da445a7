/*
 * Builds a round caller avatar whose size, border, colors and image depend on a caller type code,
 * a spam flag, the name and the number. setView or setManualView stores the caller data and calls
 * buildView. buildView sizes and colors the view, looks up a device contact by number when
 * contacts permission is granted, and then either draws a spam icon or starts a background task
 * that reads the contact photo. When no photo is found, the task shows a placeholder, hides the
 * view for a hidden caller, or draws initials from the name. The view is created once in the
 * constructor and reused on every call.
 */
package com.calldorado.android.ui.views;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import java.io.IOException;
import java.io.InputStream;

import app.core.ResourceStrings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.R;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.ui.ScreenUtils;
import com.calldorado.android.ui.wic.InitialsDrawableBuilder;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.PermissionUtil;
import com.calldorado.util.ViewUtils;
import com.squareup.picasso.Picasso;

public class CalldoradoCircleImageViewHelper {
	public static final String TAG = CalldoradoCircleImageViewHelper.class.getSimpleName();

	private Context context;

	private CircleImageView circleImageView;

	/**
	 * Pixel sizes are derived once from dp values, and several share a value; for example, default
	 * and large are both 72 dp.
	 */
	private int mediumSize;
	private int largeSize;
	private int xLargeSize;
	private int defaultSize;
	private int smallSize;
	private int tinySize;
	private int borderWidthNarrow;
	private int borderWidthThick;
	private int borderWidthMedium;
	private int borderWidthDefault;
	private int borderWidthThin;
	private int borderWidthHairline;

	private ColorCustomization colorCustomization;

	private Contact contact;
	/**
	 * Stays null until a matching contact is found; while it is null the photo task falls through
	 * to the name-based fallback.
	 */
	private Uri contactUri = null;

	private boolean isSpam;
	private boolean isBusiness;

	/**
	 * In buildView, values 0 to 6 select the avatar size and border. In setUnknownOrInitialsView,
	 * 1 selects the smaller initials layout and 5 selects the image placeholder.
	 */
	private int callerType;

	private String name;
	private String number;


	public CalldoradoCircleImageViewHelper(Context context) {
		this.context = context;

		circleImageView = new CircleImageView(context);
		colorCustomization = CalldoradoApplication.getInstance(context).getColorCustomization();


		mediumSize = ViewUtils.dpToPx(42, context);
		largeSize = ViewUtils.dpToPx(72, context);
		xLargeSize = ViewUtils.dpToPx(76, context);
		defaultSize = ViewUtils.dpToPx(72, context);
		smallSize = ViewUtils.dpToPx(42, context);
		tinySize = ViewUtils.dpToPx(50, context);
		borderWidthNarrow = ViewUtils.dpToPx(1, context);
		borderWidthThick = ViewUtils.dpToPx(2, context);
		borderWidthMedium = ViewUtils.dpToPx(2, context);
		borderWidthDefault = ViewUtils.dpToPx(2, context);
		borderWidthThin = ViewUtils.dpToPx(1, context);
		borderWidthHairline = ViewUtils.dpToPx(1, context);
	}

	private void buildView() {

		CalldoradoLog.log(TAG, "createView: " + callerType + ", " + number + ", " + name);

		LinearLayout.LayoutParams layoutParams = null;

		// Type 2 gives a 42 dp square, centered horizontally, with a 1 dp border. Types 3 and 6
		// both give 76 dp with a 2 dp border. A type outside 0 to 6 leaves the params null.
		switch (this.callerType) {
		case 0:
			layoutParams = new LinearLayout.LayoutParams(defaultSize, defaultSize);
			circleImageView.setBorderWidth(borderWidthDefault);
			break;
		case 1:
			layoutParams = new LinearLayout.LayoutParams(smallSize, smallSize);
			circleImageView.setBorderWidth(borderWidthThin);
			break;
		case 2:
			layoutParams = new LinearLayout.LayoutParams(mediumSize, mediumSize);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			circleImageView.setBorderWidth(borderWidthNarrow);
			break;
		case 3:
			layoutParams = new LinearLayout.LayoutParams(xLargeSize, xLargeSize);
			circleImageView.setBorderWidth(borderWidthMedium);
			break;
		case 4:
			layoutParams = new LinearLayout.LayoutParams(largeSize, largeSize);
			circleImageView.setBorderWidth(borderWidthThick);
			break;
		case 5:
			layoutParams = new LinearLayout.LayoutParams(tinySize, tinySize);
			circleImageView.setBorderWidth(borderWidthHairline);
			break;
		case 6:
			layoutParams = new LinearLayout.LayoutParams(xLargeSize, xLargeSize);
			circleImageView.setBorderWidth(borderWidthMedium);
			break;
		default:
			break;
		}
		circleImageView.setLayoutParams(layoutParams);
		circleImageView.setFillColor(colorCustomization.getCircleFillColor(isSpam));
		circleImageView.setBorderColor(colorCustomization.getCircleBorderColor(isSpam));


		// setManualView can pass a null number; the current phone state number is used in that
		// case.
		if (number == null) {
			number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
		}

		lookupContact(number);

		circleImageView.setVisibility(View.VISIBLE);

		// Spam callers skip the photo lookup; for everyone else the photo task chooses between the
		// photo, the placeholder, hiding the view and initials.
		if (isSpam) {
			createSpamView();
		} else {
			new LoadContactPhotoTask(context, contactUri).execute();
		}
	}

	private void createSpamView() {
		CalldoradoLog.log(TAG, "createSpamView");

		// The padding is 10 dp rounded up to whole pixels and doubled at the bottom; with no
		// context it stays 0.
		int padding = 0;
		if (context != null) padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.getResources().getDisplayMetrics()));

		ViewUtils.setCircleBackground(circleImageView, Color.TRANSPARENT, ViewUtils.dpToPx(33, context));

		// The glyph view is rendered to a bitmap because the circle view displays an image, not
		// child views.
		final SvgFontView svgFontView = new SvgFontView(context, "\ue905");
		svgFontView.setColor(colorCustomization.getCircleIconColor(true));
		svgFontView.setSize(80);
		svgFontView.setPadding(padding, padding, padding, padding + padding);
		svgFontView.setColor(colorCustomization.getCircleIconColor(true));

		circleImageView.setImageBitmap(ViewUtils.viewToBitmap(svgFontView));
	}

	private void lookupContact(String number) {
		// Without READ_CONTACTS, or with a null or empty number, no lookup runs and contact and
		// contactUri are left unchanged.
		if (PermissionUtil.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			if (number != null && !number.isEmpty()) {
				ContactApi.getApi();
				ContactApi.reset();
				contact = ContactApi.getApi().getContact(context, number);
				if (contact != null) {
					// Appends the contact id to the contacts content URI, giving the URI that both
					// the photo task and Picasso load from.
					contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId());
				}
			}
		}
	}

	/**
	 * Name and number come from the search result when it is present; the number prefers the
	 * search number and falls back to the formatted number when that is empty.
	 */
	public void setView(boolean isSpam, Search identifyResult, int callerType) {

		CalldoradoLog.log(TAG, "setView: isSpam: " + isSpam + ", isBusiness: " + isBusiness + ", number: " + number + ", name: " + name + ", caller: " + callerType);

		this.isSpam = isSpam;
		this.isBusiness = isBusiness;
		this.callerType = callerType;

		if (identifyResult != null) {
			number = identifyResult.getSearchNumber();
			if (TextUtils.isEmpty(number)) {
				number = identifyResult.getFormattedNumber();
			}
			name = identifyResult.getCallerId();

		} else {
			// Without a search result, an empty phone state number is replaced by the unknown-name
			// string. The name is set to the unknown-name string, which later selects the
			// placeholder image.
			if (TextUtils.isEmpty(CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber())) {
				number = ResourceStrings.getInstance(context).unknownName;
			} else {
				number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
			}
			name = ResourceStrings.getInstance(context).unknownName;
		}

		if (name == null || (name != null && name.isEmpty())) {
			CalldoradoLog.log(TAG, "setView: setName1 " + name);
			name = name;
		} else {
			if (name.contains(ResourceStrings.getInstance(context).hiddenName) || ResourceStrings.getInstance(context).hiddenName.contains(name)) {
				CalldoradoLog.log(TAG, "setView: setName2 " + name);
				name = name;
			}
		}

		buildView();
	}

	/**
	 * Manual entries are never spam and always use caller type 5: the 50 dp size, the hairline
	 * border and the image placeholder for unknown names.
	 */
	public void setManualView(String name, String number) {
		CalldoradoLog.log(TAG, "setView: 5, " + name + ", " + number);

		this.isSpam = false;
		this.isBusiness = false;

		this.name = name;
		this.number = number;

		callerType = 5;

		buildView();
	}


	public CircleImageView getCircleImageView() {
		return circleImageView;
	}

	/**
	 * Reads the photo stream off the main thread only to learn whether the contact has a photo;
	 * the image itself is loaded again by Picasso from the contact URI.
	 */
	private final class LoadContactPhotoTask extends AsyncTask<Void, Void, Bitmap> {

		private Context context;

		private Uri contactUri;
		private Bitmap photo;

		public LoadContactPhotoTask(Context context, Uri contactUri) {
			this.context = context;
			this.contactUri = contactUri;
		}


		private Bitmap loadPhoto() {
			// A null URI, or a caught SQLite or IO error, leaves photo null, which sends
			// onPostExecute to the fallback.
			if (contactUri != null) {
				try {
					CalldoradoLog.log(TAG, "context is null? " + (context == null) + ",       Uti is null? " + (contactUri == null));

					InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(
							context.getContentResolver(),
							contactUri);
					photo = BitmapFactory.decodeStream(photoStream);
					if (photoStream != null) {
						photoStream.close();
					}
				} catch (SQLiteException | IOException ex) {

				}
			}
			return photo;
		}

		@Override
		protected Bitmap doInBackground(Void... uri) {
			return loadPhoto();
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {

			// A missing bitmap, view or context all lead to the fallback drawn from the name.
			if (bmp == null || circleImageView == null || context == null) {
				CalldoradoLog.log(TAG, "Image not existent on contact, using initals");
				setUnknownOrInitialsView();
			} else {

				CalldoradoLog.log(TAG, "Image bmp!=null, we have a contact image");

				// Picasso loads the contact URI itself and scales it to the contact image size
				// from ScreenUtils.
				Picasso.get()
						.load(contactUri)
						.resize(ScreenUtils.getContactImageSize(context), ScreenUtils.getContactImageSize(context))
						.into(circleImageView);
			}
		}
	}


	private void setUnknownOrInitialsView() {
		if (circleImageView == null) {
			return;
		}

		CalldoradoLog.log(TAG, "setUnknownOrInitialsView");

		// The defaults suit the larger avatars: glyph size 80, a 72 dp avatar, 26 dp text and 20
		// dp padding. Caller type 1 switches to a 34 dp glyph, a 42 dp avatar, 16 dp text and 8 dp
		// padding.
		int padding = 0;
		int svgSize = 80;
		int avatarSize = 72;
		int textSize = 26;


		if (context != null) padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics()));

		if (callerType == 1) {
			svgSize = ViewUtils.dpToPx(34, context);
			padding = 0;
			avatarSize = 42;
			textSize = 16;

			if (context != null) padding = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.getResources().getDisplayMetrics()));
		}

		circleImageView.setVisibility(View.VISIBLE);

		// The placeholder is used for a null or blank name, or for one that equals, ignoring case,
		// the unknown-name string, the placeholder label, or the unknown-name string with all
		// punctuation removed.
		if (name == null || TextUtils.isEmpty(name) || TextUtils.getTrimmedLength(name) == 0
				|| name.equalsIgnoreCase(ResourceStrings.getInstance(context).unknownName)
				|| name.equalsIgnoreCase(ResourceStrings.getInstance(context).placeholderLabel)
				|| name.equalsIgnoreCase(ResourceStrings.getInstance(context).unknownName.replaceAll("\\p{P}", ""))) {
			CalldoradoLog.log(TAG, "Display unknown placeholder image");

			View imgOrSvgView;
			// Type 5 shows a 50 dp drawable; every other type shows a glyph tinted with the
			// non-spam icon color.
			if (callerType == 5) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewUtils.dpToPx(50, context), ViewUtils.dpToPx(50, context)));
				imageView.setBackground(context.getResources().getDrawable(R.drawable.cdo_ic_noanswer_unknown));

				imgOrSvgView = imageView;
			} else {
				final SvgFontView svgFontView = new SvgFontView(context, "\ue911");

				svgFontView.setColor(colorCustomization.getCircleIconColor(false));
				svgFontView.setSize(svgSize);
				svgFontView.setPadding(padding, padding, padding, padding);

				imgOrSvgView = svgFontView;
			}

			ViewUtils.setCircleBackground(circleImageView, colorCustomization.getCircleFillColor(false), ViewUtils.dpToPx(33, context));

			// A rendering exception is swallowed, so the circle keeps whatever image it already
			// had.
			try {
				circleImageView.setImageBitmap(ViewUtils.viewToBitmap(imgOrSvgView));
			} catch (Exception ignored) {
			}

		} else if (name.equalsIgnoreCase(ResourceStrings.getInstance(context).
				hiddenName)) {
			// A case-insensitive match with the hidden-name string hides the avatar entirely.
			circleImageView.setVisibility(View.GONE);
		} else {

			if (!TextUtils.isEmpty(name)) {
				CalldoradoLog.log(TAG, "Name NOT empty");
				// The loop assigns the same values on every pass, so only the word count, the
				// first word and the last word matter; for example, "Anna Maria Berg" gives
				// firstName "Anna" and lastName ".Berg".
				String[] array = name.split(" ");
				String firstName = "";
				String lastName = "";
				for (int i = 0; i < array.length; i++) {
					if (array.length == 1) {
						firstName = array[0];
						lastName = "";
					} else {

						firstName = array[0];
						lastName = "." + array[array.length - 1];
					}
				}

				CalldoradoLog.log(TAG, "Firstname: " + firstName);
				CalldoradoLog.log(TAG, "Lastname: " + lastName);

				// The second part keeps the dot plus the first letter of the last word, so "Anna
				// Maria Berg" becomes "A.B", which the builder upper-cases; a single word gives
				// just its first letter.
				String initials = (TextUtils.isEmpty(firstName) ? "" : firstName.substring(0, 1)) + (TextUtils.isEmpty(lastName) ? "" : lastName.substring(0, 2));

				// Sizes pass through dpToPx, so a type 1 caller gets a 42 dp drawable with 16 dp
				// text.
				InitialsDrawableBuilder drawable = InitialsDrawableBuilder.builder().beginConfig().width(ViewUtils.dpToPx(avatarSize, context)).height(ViewUtils.dpToPx(avatarSize, context))
						.textColor(CalldoradoApplication.getInstance(context).getColorCustomization().getCircleIconColor(false)).fontSize(ViewUtils.dpToPx(textSize, context)).toUpperCase()
						.endConfig()
						.buildRound(initials);

				circleImageView.setImageDrawable(drawable);
				// The fill behind the initials is set to the non-spam color.
				circleImageView.setFillColor(colorCustomization.getCircleFillColor(false));
			}
		}

	}
}
