/*
 * Lets the user drag a floating badge window and tap it. On touch-down it records the window's x/y
 * and the raw finger position and time. Each move offsets the window by the finger's travel from
 * that point, clamping y, and applies the params with setAttributes. On release, a touch shorter
 * than 100 ms also opens CallerIdActivity, and the final x/y is always written to ClientConfig so
 * the position persists. Screen size is read once in the constructor.
 */
package com.calldorado.android.search_dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICLayoutType;
import com.calldorado.util.ViewUtils;

import java.util.Calendar;

public class BadgeDragListener implements View.OnTouchListener {
	private int startWindowX;
	private int startWindowY;
	private float touchDownRawX;
	private float touchDownRawY;
	private long touchDownTime;
	public ClientConfig clientConfig;
	private Activity activity;
	private Window window;
	private WindowManager.LayoutParams layoutParams;
	private RelativeLayout badgeLayout;
	private WICLayoutType layoutType;
	private static int initialX;
	private static int initialY;
	private static int centerX;
	private static int centerY;
    private int screenHeight, screenWidth;


	/**
	 * Screen width and height are taken from the default display here only, so the vertical limits
	 * in onTouch do not follow later rotation or resizing.
	 */
	public BadgeDragListener(Activity activity, Window window, WindowManager.LayoutParams layoutParams, RelativeLayout badgeLayout) {
		this.activity = activity;
		this.window = window;
		this.layoutParams = layoutParams;
		this.badgeLayout = badgeLayout;
		this.layoutType = layoutType;
		Display display = window.getWindowManager().getDefaultDisplay();
		clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();


		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// These statics are shared by every instance and overwritten each time a listener is
		// built.
		centerX = display.getWidth()/2-badgeLayout.getWidth()/2;
		initialX = 0;
		initialY = 0;
		centerY = display.getHeight()/2-badgeLayout.getHeight();


	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getAction()){

        case  MotionEvent.ACTION_DOWN:
            startWindowX = layoutParams.x;
            startWindowY = layoutParams.y;

            touchDownRawX =  event.getRawX();
            touchDownRawY =  event.getRawY();

    		touchDownTime = Calendar.getInstance().getTimeInMillis();
            return true;
        // y is held between statusBar + half badge − half screen and half screen − half badge. For
        // example, screen 1920, badge 200 and status bar 60 give −800 to 860, so a start y of 0
        // dragged down 900 px stops at 860.
        case MotionEvent.ACTION_MOVE:
        	// keep the badge vertically within the screen, below the top inset
        	if (startWindowY + (int)(event.getRawY() - touchDownRawY) < ViewUtils.getStatusBarHeight(activity)+badgeLayout.getHeight()/2-screenHeight/2){
        		layoutParams.y = ViewUtils.getStatusBarHeight(activity)+badgeLayout.getHeight()/2-screenHeight/2;
        	} else if (  startWindowY + (int)(event.getRawY() - touchDownRawY) > screenHeight/2-badgeLayout.getHeight()/2){
        		layoutParams.y =  screenHeight/2-badgeLayout.getHeight()/2;
        	} else {
            layoutParams.y = startWindowY + (int)(event.getRawY() - touchDownRawY);
        	}
            // x is subtracted, so dragging the finger right lowers layoutParams.x, and x is not
            // clamped.
            layoutParams.x = startWindowX - (int)(event.getRawX() - touchDownRawX);
            window.setAttributes(layoutParams);
            return true;
        case MotionEvent.ACTION_UP:
    		long now = Calendar.getInstance().getTimeInMillis();
    		// a short touch counts as a click
    		if ((now - touchDownTime) < 100) {
    			StatsReceiver.broadcastStats(activity, "aftercall_back_badge_click", null);
    			try {
        			Intent intent = new Intent(activity, CallerIdActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        			activity.startActivity(intent);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
    		}
        	// Saved on every release, click or drag, so a tap also stores the current position.
        	clientConfig.setBadgeY(layoutParams.y);
        	clientConfig.setBadgeX(layoutParams.x);
            return true;
		}
		// Other actions, such as ACTION_CANCEL, are not consumed and leave the position unsaved.
		return false;
	}
}
