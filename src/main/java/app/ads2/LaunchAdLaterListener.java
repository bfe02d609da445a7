/*
 * Dialog button handler for postponing: a click only dismisses the dialog and records nothing.
 */
package app.ads2;

import android.content.DialogInterface;

class LaunchAdLaterListener implements DialogInterface.OnClickListener {

	final AdDialog adDialog;
	
	LaunchAdLaterListener(AdDialog adDialog) {
		this.adDialog = adDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		
	}

}
