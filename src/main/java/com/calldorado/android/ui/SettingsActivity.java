/*
 * Builds a scrolling column of switches, one for each entry of KEYS, and shows it as the screen.
 * The switch at index i takes its label from index i of the labels array. Each switch reads its
 * stored boolean and writes any change straight back.
 */
package com.calldorado.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.app.batterysaver.R;

/**
 * The caller-ID settings: one switch per setting, kept as booleans in the "cdo_settings" preferences
 * (all on by default).
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * The preference names, in the same order as the labels resource. The field is package-visible
     * so that other classes in the package can use the same names.
     */
    static final String[] KEYS = {"wic", "wicInContacts", "redial", "redialInContacts", "missedCall", "missedCallInContacts",
            "completedCall", "completedCallInContacts", "unknownCaller", "location", "tutorials", "notifications"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cdo_settings_title);
        SharedPreferences prefs = getSharedPreferences("cdo_settings", MODE_PRIVATE);
        // This array needs at least KEYS.length entries in KEYS order; otherwise labels[i] throws
        // or puts the wrong label on a switch.
        String[] labels = getResources().getStringArray(R.array.cdo_setting_labels);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels; at density 2.0 this gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < KEYS.length; i++) {
            String key = KEYS[i];
            SwitchCompat row = new SwitchCompat(this);
            row.setText(labels[i]);
            row.setPadding(padding, padding, padding, padding);
            // A key that has never been written reads as true, so every setting starts enabled.
            row.setChecked(prefs.getBoolean(key, true));
            // apply() writes in the background, so a toggle is saved without blocking the UI.
            row.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(key, checked).apply());
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
