/*
 * Shows a screen whose two text views carry the caller's "_header" and "_footer" intent extras,
 * and hands the complete button to a FullAdsInfoCloseListener built with this activity.
 */
package com.app.batterysaver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.batterysaver.R;

public class FullAdsInfoActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adinfocampaign);
        TextView tv1 = findViewById(R.id.tv1);
        TextView tv2 = findViewById(R.id.tv2);

        Intent intent = getIntent();
        // An absent extra gives null, which TextView shows as empty text.
        String header = intent.getStringExtra("_header");
        String footer = intent.getStringExtra("_footer");
        tv1.setText(header);
        tv2.setText(footer);

        findViewById(R.id.complete).setOnClickListener(new FullAdsInfoCloseListener(this));
    }
}
