/*
 * Acts once per root view: while recordingActive is set, a press disables the button, clears the
 * flag and tints the drawable green with SRC_ATOP, and later presses change nothing.
 */
package cyrovio;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

class RecordingClickListener implements View.OnClickListener {
    RecordingClickListener(RecordingCustomView recordingView) {
        owner = recordingView;
    }

    @Override
    public void onClick(View view) {
        Log.d(RecordingCustomView.TAG, "wic recording pressed");
        if (owner.recordingActive) {
            owner.recordButton.setClickable(false);
            owner.recordingActive = false;
            owner.recordButton.getDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private final RecordingCustomView owner;
}
