package com.calldorado.android.ui.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A container for a round avatar and its badges.
 */
public class CircleRelativeViewgroup extends RelativeLayout {

    /**
     * Only the code constructor exists; inflating from XML needs a constructor that takes an
     * AttributeSet.
     */
    public CircleRelativeViewgroup(Context context) {
        super(context);
    }
}
