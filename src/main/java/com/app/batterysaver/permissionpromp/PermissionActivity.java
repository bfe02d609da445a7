/*
 * Shows a full-screen screen that repeatedly flips a switch the user cannot click and shakes a
 * hand image, under a title taken from the launch intent. Each resume starts a fresh Timer whose
 * AnimationTimerTask posts a ToggleSwitchTask through the handler every second. Pause and destroy
 * cancel that timer, and any touch closes the screen.
 */
package com.app.batterysaver.permissionpromp;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.app.batterysaver.R;

import java.util.Timer;

public class PermissionActivity extends AppCompatActivity {
	SwitchCompat permissionSwitch;
	private TextView titleView;
	
	ImageView handImage;
	
	private Timer timer;
	 Animation shakeAnimation;
	
	Handler handler;
	private String title = "";
	
	private void startToggleTimer() {
		
		timer = new Timer();
		// The Handler is created here on the main thread, so posted toggles touch views on the UI
		// thread. The task reads it, so it must exist before scheduling.
		handler = new Handler();
		
		AnimationTimerTask timerTask = new AnimationTimerTask(PermissionActivity.this);
		// The first tick fires at once, then one follows every 1000 ms.
		timer.schedule(timerTask, 0L, 1000);
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_activity);
		// The window fills the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		permissionSwitch = findViewById(R.id.permission_switch);
		titleView = findViewById(R.id.permission_title);
		
		handImage = findViewById(R.id.handImage);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		
		// Only the timer's toggles change the switch.
		permissionSwitch.setClickable(false);
		
		// If the intent has no extras, the call throws and the catch keeps the empty title. If the
		// key is absent, getString gives null, which the check below skips.
		try {
			title = getIntent().getExtras().getString("_permission_title");
		} catch (Exception e) {
		}
		if (title != null) {
			titleView.setText(title);
		}
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If onResume never ran, timer is null here, and the catch absorbs the failure.
		try {
			timer.cancel();
		} catch (Exception e) {
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try {
			timer.cancel();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be scheduled again, so each resume builds a new one.
		startToggleTimer();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
