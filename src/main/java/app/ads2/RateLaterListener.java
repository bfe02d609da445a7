/*
 * Dialog button handler that only dismisses the clicked dialog and leaves the AdDialog as it is.
 */
package app.ads2;

import android.content.DialogInterface;

class RateLaterListener implements DialogInterface.OnClickListener {
	final AdDialog adDialog;

	RateLaterListener(AdDialog adDialog) {
		this.adDialog = adDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		 
		
	}
	
}
