/*
 * A debug page made of a single text view that lists the module's current caller-ID settings.
 * createContentView creates the view and fills it straight away, and later refreshes reload the
 * settings.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calldorado.data.Setting;

/**
 * "Settings" page: the user's caller-ID settings as the module holds them.
 */
public class SettingsDebugFragment extends BaseDebugFragment {

    private TextView settingsView;

    public static SettingsDebugFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("PAGE_NAME_KEY", "Settings");
        SettingsDebugFragment fragment = new SettingsDebugFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "Settings";
    }

    @Override
    public void refreshContent() {
        // This may run before createContentView has made the view, so the check skips the update
        // until then.
        if (settingsView != null) {
            // Each ", " in the settings text becomes a line break, so "a=1, b=2" shows as two
            // lines.
            settingsView.setText(Setting.load(getContext()).toString().replace(", ", "\n"));
        }
    }

    @Override
    protected int getLayoutId() {
        return View.NO_ID;
    }

    @Override
    protected View createContentView(View inflatedView) {
        settingsView = new TextView(getContext());
        settingsView.setTextColor(Color.BLACK);
        refreshContent();
        return settingsView;
    }
}
