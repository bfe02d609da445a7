/*
 * Builds one row per campaign by inflating campaign_item straight into campaign_list, with no
 * adapter. Each row gets a header, a footer, an optional image and a button label. Its click
 * listeners are chosen by the campaign's isLarge flag.
 */
package com.app.batterysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.batterysaver.R;
import com.app.batterysaver.battery_module.BaseActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.campaign.AssetReader;
import app.campaign.CampaignManager;
import app.campaign.model.AdItem;

/**
 * The campaigns of the feed (CampaignManager), in priority order. A tap on a campaign or its button
 * opens it (a web link or a page of the app); a tap on its header shows its texts (FullAdsInfoActivity).
 */
public class CampaignAllActivity extends BaseActivity {
    AssetReader fileStore;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.campaign_all);
        setTitle(R.string.campaigns_title);
        fileStore = new AssetReader(this);
        mContext = this;
        ViewGroup list = findViewById(R.id.campaign_list);
        List<AdItem> campaigns = CampaignManager.getInstance().getCampaigns();
        // With no list, the screen keeps its empty container.
        if (campaigns == null) return;
        for (AdItem campaign : campaigns) {
            // attachToRoot false lets the parent's layout params apply; the row is added
            // explicitly at the end of the loop.
            View row = getLayoutInflater().inflate(R.layout.campaign_item, list, false);
            TextView header = row.findViewById(R.id.campaign_header);
            header.setText(campaign.headerText);
            // The texts travel to FullAdsInfoActivity as the _header and _footer extras.
            header.setOnClickListener(v -> startActivity(new Intent(this, FullAdsInfoActivity.class)
                    .putExtra("_header", campaign.headerText).putExtra("_footer", campaign.footerText)));
            ((TextView) row.findViewById(R.id.campaign_footer)).setText(campaign.footerText);
            // Picasso loads the image asynchronously into the row's image view; with no URL the
            // view keeps what the layout gives it.
            if (campaign.imageUrl != null) Picasso.get().load(campaign.imageUrl).into((ImageView) row.findViewById(R.id.campaign_image));
            TextView button = row.findViewById(R.id.campaign_button);
            // A null buttonText keeps the label from the layout.
            if (campaign.buttonText != null) button.setText(campaign.buttonText);
            // Large and non-large campaigns get different listener classes, one for the whole row
            // and one for the button.
            if (campaign.isLarge) {
                row.setOnClickListener(new CampaignClickListener(this, campaign));
                button.setOnClickListener(new CampaignSafeClickListener(this, campaign));
            } else {
                row.setOnClickListener(new CampaignClickListener2(this, campaign));
                button.setOnClickListener(new CampaignSafeClickListener2(this, campaign));
            }
            list.addView(row);
        }
    }
}
