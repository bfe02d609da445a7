/*
 * Runs on the main thread once per timer tick and flips the activity's switch. The hand image
 * shakes only when the switch turns on, so it shakes every other second.
 */
package com.app.batterysaver.permissionpromp;

class ToggleSwitchTask implements Runnable {
	final AnimationTimerTask task;
	
	ToggleSwitchTask(AnimationTimerTask timerTask) {
		task = timerTask;
	}
	
	public void run() {
		
		if (task.activity.permissionSwitch.isChecked()) {
			task.activity.permissionSwitch.setChecked(false);
		} else if (!task.activity.permissionSwitch.isChecked()) {
			task.activity.permissionSwitch.setChecked(true);
			task.activity.handImage.startAnimation(task.activity.shakeAnimation);
		}
	}
}
