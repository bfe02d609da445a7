package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Search;

import java.lang.ref.WeakReference;

/**
 * The after-call screen: shows who called, from the stored search result.
 */
public class CallerIdActivity extends Activity {
    private static WeakReference<CallerIdActivity> running = new WeakReference<>(null);

    public static void finishAftercall(Context context) {
        CallerIdActivity activity = running.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = new WeakReference<>(this);
        Search search = CalldoradoApplication.getInstance(this).getClientConfig().getSearch();
        TextView caller = new TextView(this);
        caller.setText(Search.getDisplayName(search) != null ? Search.getDisplayName(search)
                : CalldoradoApplication.getInstance(this).getPhoneStateData().getPhoneNumber());
        setContentView(caller);
    }
}
