/*
 * Opens a campaign's target on click, the same way CampaignClickListener does. A case-insensitive
 * "URL" type goes to fileStore.openUrl with clickUrl. "DEEPLINK" goes to openDeepLink with pageId.
 * Other types are ignored.
 */
package com.app.batterysaver.activity;

import android.view.View;

import app.campaign.model.AdItem;

class CampaignClickListener2 implements View.OnClickListener {
    final CampaignAllActivity campaignActivity;
    final AdItem campaign;

    CampaignClickListener2(CampaignAllActivity campaignAllActivity, AdItem campaign) {
        this.campaignActivity = campaignAllActivity;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        if (campaign.type.equalsIgnoreCase("URL")) {
            campaignActivity.fileStore.openUrl(campaignActivity.mContext, campaign.clickUrl);
        } else if (campaign.type.equalsIgnoreCase("DEEPLINK")) {
            campaignActivity.fileStore.openDeepLink(campaignActivity.mContext, campaign.pageId);
        }
    }
}
