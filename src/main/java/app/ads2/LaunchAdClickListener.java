/*
 * Dialog button handler that opens a new AdDialog showing the configured launch ad on the stored
 * activity, instead of acting on the clicked dialog.
 */
package app.ads2;

import android.app.Activity;
import android.content.DialogInterface;

import app.prefs.AdConfig;

class LaunchAdClickListener implements DialogInterface.OnClickListener {
	final AdDialog    adDialog;
	final Activity    context;
	LaunchAdClickListener(AdDialog adDialog,     Activity  context) {
		this.adDialog = adDialog;
		this.context  = context;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AdDialog().show(AdConfig.launchAd, context);	
		
	}

}
