/*
 * Holds static state for the after-call badge: the overlay views, whether the WIC root is added,
 * and a flag plus Handler for a lockscreen poll. create chooses how the badge appears, either by
 * starting WicDialogActivity or by preparing display info for an overlay. removeViews tears down
 * both overlay views and stops polling. startLockscreenCheck keeps checking the keyguard and calls
 * removeViews once the device locks. All members are static, so this state is shared by every
 * caller in the process.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ui.wic.WicDialogActivity;
import com.calldorado.util.ViewUtils;

public class BadgeManager {
	private static WindowManager rootWindowManager;
	private static WindowManager badgeWindowManager;
	public static View wicRootView;
	public static View badgeView;
	public static boolean wicAdded;
	private static final String TAG = "zlJ";
	private static boolean shouldRunLockscreenCheck = true;
	public static Handler handler;

	public static void create(final Activity activity) {
		CalldoradoApplication.getInstance(activity).getClientConfig();

		CalldoradoLog.debug(TAG, "SearchBadge.create()");

		// A non-null root view means a badge is already up, so create does nothing and sends no
		// stats.
		if(wicRootView != null) {
			CalldoradoLog.debug(TAG, "wicRootView not null, returning");
			return;
		}

		if (!CalldoradoApplication.getInstance(activity).getClientConfig().isBadgeEnabled()) {
			CalldoradoLog.debug(TAG, "disabled from server, returning");
			return;
		}

		// The activity starts one second later through a Handler bound to the calling thread's
		// Looper, so create must run on a thread that has one.
		if (ViewUtils.shouldShowAsActivity(activity) == true) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent dialogIntent = new Intent(activity, WicDialogActivity.class);
					dialogIntent.putExtra("isBadge", true);
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(dialogIntent);
				}
			},1000);
		} else if(ViewUtils.canDrawOverlays(activity)) {
			ViewUtils.shouldShowAsActivity(activity);
			DisplayInfo.initDisplay(activity);
			// Re-arms the polling that removeViews switched off. The stats event below is sent
			// after either branch, and also when neither applies.
			shouldRunLockscreenCheck = true;
		}
		StatsReceiver.broadcastStats(activity, "aftercall_back_badge_shown", null);
	}

	public static void removeViews() {
		// Clearing the flag makes any already-posted lockscreen runnable return without acting.
		// Nulling handler does not cancel that post.
		shouldRunLockscreenCheck = false;
		if(handler != null) {
			handler = null;
		}

		CalldoradoLog.debug(TAG, "removeWindowManagersAndViews()");

		if (wicRootView != null) {
			try {
				rootWindowManager = (WindowManager) wicRootView.getContext().getSystemService(Context.WINDOW_SERVICE);
				rootWindowManager.removeViewImmediate(wicRootView);
				wicAdded = false;
			} catch (IllegalArgumentException e) {
				CalldoradoLog.logException(TAG, "IllegalArgumentException", e);
			} catch (Exception e) {
				CalldoradoLog.logException(TAG, "Exception", e);
			}

		}

		if (badgeView != null) {
			try {
				badgeWindowManager = (WindowManager) badgeView.getContext().getSystemService(Context.WINDOW_SERVICE);
				badgeWindowManager
						.removeViewImmediate(badgeView);
			} catch (IllegalArgumentException e) {
				CalldoradoLog.logException(TAG, "IllegalArgumentException", e);
			} catch (Exception e) {
				CalldoradoLog.logException(TAG, "Exception", e);
			}
		}
		// Both references are cleared even if removal threw, so a later create can proceed.
		wicRootView = null;
		badgeView = null;
	}

	// Removes the views once the screen is locked, otherwise checks again every second
	public static void startLockscreenCheck(final Context context, int delay) {
		CalldoradoLog.debug(TAG, "shouldRunLockscreenCheck = " + shouldRunLockscreenCheck);

		// Each call creates a new Handler and posts one check. The chain continues only while the
		// flag stays true.
		if(shouldRunLockscreenCheck) {
			handler = new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					if (context == null || shouldRunLockscreenCheck == false) {
						CalldoradoLog.debug(TAG, "context is " +
								"null, shouldRunLockscreenCheck = " + shouldRunLockscreenCheck);
						return;
					}
					KeyguardManager keyguardManager = ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));

					// Below Jelly Bean, or with no KeyguardManager, the runnable ends without
					// rescheduling, so polling stops.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						if (keyguardManager != null) {
							boolean isLocked = keyguardManager.isKeyguardLocked();
							CalldoradoLog.debug(TAG, "isLocked=" + isLocked);
							if (isLocked) {
								BadgeManager.removeViews();
							} else {
								// While unlocked, check again in one second, whatever the first
								// delay was.
								BadgeManager.startLockscreenCheck(context, 1000);
							}
						} else {
							CalldoradoLog.debug(TAG, "keyguardManager==null");
						}
					}
				}
			}, delay);
		}
	}

}
