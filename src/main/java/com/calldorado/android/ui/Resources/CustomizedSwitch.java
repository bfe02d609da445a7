/*
 * Switch that tints its thumb and track every time setChecked runs: the track takes the thumb's
 * colour when checked and a second colour when unchecked.
 */
package com.calldorado.android.ui.Resources;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.widget.Switch;

import com.calldorado.android.CalldoradoLog;

public class CustomizedSwitch  extends Switch {


    /**
     * The MULTIPLY filter tints the existing drawables rather than replacing them. The code runs
     * only on API 16 and up, where getThumbDrawable and getTrackDrawable exist. A missing drawable
     * throws NullPointerException, which is caught and logged so setChecked still completes.
     */
    private void applyColors(boolean checked) {
        CalldoradoLog.debug("CustomizedSwitch", "changeColor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            int thumb = Color.parseColor("#EAF1BA");

            int track;

            if (checked) {
                track = thumb;
            } else {
                track = Color.parseColor("#F2CC27");
            }

            try {

                getThumbDrawable().setColorFilter(thumb, PorterDuff.Mode.MULTIPLY);
                getTrackDrawable().setColorFilter(track, PorterDuff.Mode.MULTIPLY);
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public void setChecked(boolean checked) {
        // The super call comes first so the checked state is updated before the colours that
        // mirror it.
        super.setChecked(checked);

        applyColors(checked);
    }

    protected CustomizedSwitch() {
        super(null);
    }
}
