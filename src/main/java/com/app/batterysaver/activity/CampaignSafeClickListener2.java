/*
 * Behaves like CampaignSafeClickListener: a click opens clickUrl for a "URL" campaign, or pageId
 * for a "DEEPLINK" campaign, through the activity's fileStore. A null value for the matching
 * field, or any other type, makes the click do nothing.
 */
package com.app.batterysaver.activity;

import android.view.View;

import app.campaign.model.AdItem;

class CampaignSafeClickListener2 implements View.OnClickListener {
    final CampaignAllActivity campaignActivity;
    final AdItem campaign;

    CampaignSafeClickListener2(CampaignAllActivity campaignAllActivity, AdItem campaign) {
        this.campaignActivity = campaignAllActivity;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        if (campaign.type.equalsIgnoreCase("URL")) {
            if (campaign.clickUrl != null) {
                campaignActivity.fileStore.openUrl(campaignActivity.mContext, campaign.clickUrl);
            }
        } else if (campaign.type.equalsIgnoreCase("DEEPLINK") && campaign.pageId != null) {
            campaignActivity.fileStore.openDeepLink(campaignActivity.mContext, campaign.pageId);
        }
    }
}
