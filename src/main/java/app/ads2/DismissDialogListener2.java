package app.ads2;

import android.content.DialogInterface;

/**
 * Closes the dialog on click; the stored AdDialog is never used here.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {

	final AdDialog adDialog;
	
	DismissDialogListener2(AdDialog adDialog) {
		this.adDialog = adDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		
	}

}
