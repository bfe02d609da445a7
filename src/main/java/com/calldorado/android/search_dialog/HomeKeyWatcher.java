/*
 * Reports Home presses by listening for ACTION_CLOSE_SYSTEM_DIALOGS and checking its reason extra.
 * setListener creates the receiver, so it must be called before register. register and unregister
 * do nothing without a receiver and log any exception the context throws.
 */
package com.calldorado.android.search_dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.CalldoradoLog;

public class HomeKeyWatcher {
	private Context context;
	private IntentFilter intentFilter;
	private InnerReceiver receiver;
	private HomeKeyListener listener;

	public interface HomeKeyListener {
		void onHomePressed();
	}

	public HomeKeyWatcher(Context context) {
		this.context = context;
		this.intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	/**
	 * Call once, before register: unregister only removes the receiver made by the latest call.
	 */
	public final void setListener(HomeKeyListener listener) {
		this.listener = listener;
		this.receiver = new InnerReceiver();
	}

	public final void register() {
		try {
			if (this.receiver != null) {
				this.context.registerReceiver(this.receiver, this.intentFilter);
			}
		} catch (Exception e) {
			CalldoradoLog.error("hg", e.getMessage());
		}
	}

	public final void unregister() {
		try {
			if (this.receiver != null) {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which is caught and logged here.
				this.context.unregisterReceiver(this.receiver);
			}
		} catch (Exception e) {
			CalldoradoLog.error("hg", e.getMessage());
		}
	}

	class InnerReceiver extends BroadcastReceiver {
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		InnerReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent
						.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Broadcasts without a reason are ignored. Only "homekey" reaches the listener,
				// while "recentapps", "globalactions" and any other reason do nothing, as does a
				// missing listener.
				if (reason != null) {
					CalldoradoLog.debug("hg", "action:" + action
							+ ",reason:" + reason);
					if (HomeKeyWatcher.this.listener != null) {
						if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
							HomeKeyWatcher.this.listener.onHomePressed();
						}

						else if (reason
								.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
							// recent apps key: nothing to do
						}
					}
				}
			}
		}
	}
}
