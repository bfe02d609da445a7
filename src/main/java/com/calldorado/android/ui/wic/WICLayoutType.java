/*
 * Declares the calls an in-call window layout must answer: the caller's name, number, address and
 * search result, the no-number state, and the drag and dismiss states. Subclasses choose the look,
 * and a caller can drive any of them without knowing which one it has.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.Search;

/**
 * An in-call window layout: what the controller sets on it, whatever its look.
 */
public abstract class WICLayoutType extends RelativeLayout {

    public WICLayoutType(Context context) {
        super(context);
    }

    public abstract void setExtra(String key, Object value);

    /**
     * The number comes with its search, so an implementation can read more than the bare string.
     */
    public abstract void setCallerPhoneNumber(String phoneNumber, Search search);

    public abstract String getCallerName();

    public abstract void onDragStateChanged(boolean dragging);

    public abstract void onDismissStateChanged(boolean dismissing);

    public abstract void setCallerAddress(String address);

    public abstract void setCallerName(String name);

    public abstract void setSearch(Search search);

    public abstract void setNoNumber();
}
