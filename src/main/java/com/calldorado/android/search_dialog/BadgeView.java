/*
 * Builds the badge's view: a FrameLayout that fills its parent and holds one right-aligned
 * ImageView showing the icon resource named by the app's BadgeConfig. The constructor runs
 * setupView, which sets layout params and focusability before adding the image.
 */
package com.calldorado.android.search_dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.data.BadgeConfig;

public class BadgeView extends FrameLayout {
	
	private static final String TAG = BadgeView.class.getSimpleName();
	
	public BadgeView(Context context) {
		super(context);
		setupView(context);
	}

	private void addBadgeImage(Context context) {
		try {
			
			BadgeConfig badgeConfig = CalldoradoApplication.getInstance(context)
					.getBadgeConfig();
			// Sizes convert dp to pixels and round up with Math.ceil. At density 2.0 the 75 dp
			// square is 150 px, and at 1.5 the 5 dp left padding is 7.5, rounded to 8 px.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics())) : 0,
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics())) : 0);
			ImageView badgeImage = new ImageView(context);
			badgeImage.setId(1001);
			layoutParams.gravity = Gravity.RIGHT;
			badgeImage.setLayoutParams(layoutParams);
			badgeImage.setPadding(
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics())) : 0,
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0,
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics())) : 0,
					context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())) : 0);
			badgeImage.setImageResource(badgeConfig.getBadgeIconResId()); 
			addView(badgeImage);
		} catch (Exception e) {
			CalldoradoLog.error(TAG, "Failed to add BADGE");
			e.printStackTrace();
		}
	}

	private void setupView(Context context) {
		this.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Lets the frame take focus while the device is in touch mode.
		this.setFocusableInTouchMode(true);
		addBadgeImage(context);
	}
}
