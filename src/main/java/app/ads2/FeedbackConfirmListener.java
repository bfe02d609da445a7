/*
 * Dialog button handler that passes a confirming click to AdDialog.onFeedbackConfirmed with the
 * stored context; which button was pressed is not checked.
 */
package app.ads2;

import android.content.Context;
import android.content.DialogInterface;

class FeedbackConfirmListener implements DialogInterface.OnClickListener {
	final AdDialog adDialog;
	final Context  context;
	FeedbackConfirmListener(AdDialog adDialog, Context context) {
		this.adDialog = adDialog;
		this.context  = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 
		 adDialog.onFeedbackConfirmed(context);
	}

}
