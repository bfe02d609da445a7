/*
 * Routes an incoming launch by its "click_type" and "click_value" extras. When both are present,
 * the value "gcm_applaunch" opens the main battery screen directly. Any other value is passed on,
 * with both extras, to the splash activity. Each branch finishes this activity, so it never stays
 * on the back stack.
 */
package com.app.batterysaver.mapper;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.cyvabex.AdEngine;

import com.app.batterysaver.activity.SplashActivityV3;
import com.app.batterysaver.battery_module.New_MainAcitivity;

public class MapperActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdEngine.getInstance().initForActivity(this);


        Intent intent = getIntent();
        String clickType = intent.getStringExtra("click_type");
        String clickValue = intent.getStringExtra("click_value");

        System.out.println("meenu 123 MapperActivity key type "+clickType+" value "+clickValue);

        // If either extra is absent, the activity closes without opening any screen.
        if (clickType != null && clickValue != null) {
            // Only the value "gcm_applaunch" (any case) skips the splash and opens the main screen
            // directly.
            if (!clickValue.equalsIgnoreCase("gcm_applaunch")) {
                launchSplashWithClick(clickType, clickValue);
            } else {
                startActivity(new Intent(MapperActivity.this, New_MainAcitivity.class));
                finish();
            }
        } else {
            finish();
        }

    }

    private void launchSplashWithClick(String type, String value) {
        // Calling finish first still lets startActivity launch the splash; finish only marks this
        // activity to close.
        finish();
        startActivity(new Intent(MapperActivity.this, SplashActivityV3.class)
                .putExtra("click_type", type)
                .putExtra("click_value", value));
    }
}
