/*
 * A debug page built in code that shows the debug-config server address, two buttons and a status
 * line. Each button starts a DebugConfigClient request and passes a callback from statusCallback.
 * That callback writes a waiting message when the request starts and the button's own finished
 * message when it ends, so the status line always shows the latest request. statusView is created
 * in createContentView before the buttons can be clicked, so the callbacks can rely on it.
 */
package com.calldorado.android.ui.debugDialogItems.debugFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.R;
import com.calldorado.android.ui.debugDialogItems.DebugConfigClient;

/**
 * "Server" page: sends the module's debug snapshot to the debug-config server and applies the
 * debug config that it returns.
 */
public class ServerFragment extends BaseDebugFragment {

    private TextView statusView;

    public static ServerFragment newInstance() {
        Bundle args = new Bundle();
        // The page name stored in the arguments matches the value returned by getPageName.
        args.putString("PAGE_NAME_KEY", "Server");
        ServerFragment fragment = new ServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "Server";
    }

    /**
     * Nothing is refreshed, because the page holds only the two buttons and the status of the last
     * request.
     */
    @Override
    public void refreshContent() {
    }

    @Override
    protected int getLayoutId() {
        // No layout resource is used; createContentView builds the whole view in code.
        return View.NO_ID;
    }

    @Override
    protected View createContentView(View inflatedView) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView urlView = new TextView(getContext());
        urlView.setTextColor(Color.BLACK);
        urlView.setText("Debug config server: " + getString(R.string.cdo_debug_config_url));
        layout.addView(urlView);

        Button sendButton = new Button(getContext());
        sendButton.setText("Send debug object");
        // Each click starts a new request with a new callback, so the status line follows
        // whichever request reports last.
        sendButton.setOnClickListener(v -> DebugConfigClient.sendDebugObject(getContext(), statusCallback("Debug object sent")));
        layout.addView(sendButton);

        Button fetchButton = new Button(getContext());
        fetchButton.setText("Get debug config");
        fetchButton.setOnClickListener(v -> DebugConfigClient.fetchDebugConfig(getContext(), statusCallback("Debug config applied")));
        layout.addView(fetchButton);

        statusView = new TextView(getContext());
        statusView.setTextColor(Color.BLACK);
        layout.addView(statusView);
        return layout;
    }

    /**
     * finished is the text shown when a request ends, for example "Debug config applied" after a
     * fetch.
     */
    private DebugConfigClient.DebugCallback statusCallback(final String finished) {
        return new DebugConfigClient.DebugCallback() {
            @Override
            public void onStarted() {
                statusView.setText("Waiting for the server...");
            }

            @Override
            public void onFinished() {
                statusView.setText(finished);
            }
        };
    }
}
