/*
 * Base class for the debug dialog's pages. Each subclass names its page, can be asked to refresh,
 * and supplies its content either from a layout resource or built in code. onCreateView picks
 * between the two from getLayoutId. Subclasses also get a separator view helper and typed access
 * to the hosting DebugActivity.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.calldorado.android.ui.debugDialogItems.DebugActivity;

public abstract class BaseDebugFragment extends Fragment {

    protected final int layoutId = View.NO_ID;

    public abstract String getPageName();

    public abstract void refreshContent();

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root;
        // View.NO_ID means the subclass builds its view in code and receives null; otherwise the inflated
        // root is passed in and used as the root whatever createContentView returns.
        if (getLayoutId() == View.NO_ID) {
            root = createContentView(null);
        } else {
            root = inflater.inflate(getLayoutId(), container, false);
            createContentView(root);
        }

        return root;
    }

    protected abstract View createContentView(View inflatedView);

    /**
     * Returns null when the fragment has no activity. Otherwise it returns a full-width black line
     * two pixels tall with 50 pixel margins above and below, with params meant for a LinearLayout
     * parent.
     */
    protected View createSeparator() {

        if (getDebugActivity() == null) {
            return null;
        }

        View view = new View(getDebugActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                2);

        params.setMargins(0, 50, 0, 50);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.BLACK);

        return view;

    }

    /**
     * Casts the host, so it returns null while detached and throws ClassCastException under any
     * other activity type.
     */
    protected DebugActivity getDebugActivity() {
        return (DebugActivity) getActivity();
    }
}
