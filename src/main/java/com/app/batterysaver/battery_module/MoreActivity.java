/*
 * Menu screen opened from the main dashboard. It shows a toolbar with an up arrow, places a banner
 * ad, and wires seven rows, rl1 to rl7, to their own click listener classes, each of which holds
 * this activity. Pressing up finishes the activity instead of navigating to a declared parent.
 */
package com.app.batterysaver.battery_module;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.app.batterysaver.R;

public class MoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The null check guards the up-arrow setup in case no action bar is available.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // The banner comes from BaseActivity.getBanner, which chooses between AdEngine's alternate
        // and default banners.
        LinearLayout linearLayout = findViewById(R.id.adsbanner);
        View bannerView = getBanner();
        linearLayout.addView(bannerView);


        RelativeLayout rl1 = findViewById(R.id.rl1);
        rl1.setOnClickListener(new ProAppsClickListener(this));

        RelativeLayout rl2 = findViewById(R.id.rl2);
        rl2.setOnClickListener(new FreeAppsClickListener(this));

        RelativeLayout rl3 = findViewById(R.id.rl3);
        rl3.setOnClickListener(new FeedbackClickListener(this));

        RelativeLayout rl4 = findViewById(R.id.rl4);
        rl4.setOnClickListener(new AboutUsClickListener(this));

        RelativeLayout rl5 = findViewById(R.id.rl5);
        rl5.setOnClickListener(new ShareAppsClickListener(this));

        RelativeLayout rl6 = findViewById(R.id.rl6);
        rl6.setOnClickListener(new RateUsClickListener(this));

        RelativeLayout rl7 = findViewById(R.id.rl7);
        rl7.setOnClickListener(new CallerIdClickListener(this));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // android.R.id.home is the toolbar's up arrow; handling it here and finishing returns to
        // whichever screen started this one.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
