/*
 * Runs on a background Timer thread and posts each tick to the activity's main-thread handler as a
 * switch toggle.
 */
package com.app.batterysaver.permissionpromp;

import java.util.TimerTask;

class AnimationTimerTask extends TimerTask {
	final PermissionActivity activity;
	
	AnimationTimerTask(PermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.post(new ToggleSwitchTask(this));
	}
}
