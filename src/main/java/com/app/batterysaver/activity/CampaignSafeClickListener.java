/*
 * Opens a campaign's target on click, like CampaignClickListener, but skips the call when the
 * field it needs is null. A "URL" campaign without clickUrl does nothing, and so does a "DEEPLINK"
 * campaign without pageId. Other types are also ignored.
 */
package com.app.batterysaver.activity;

import android.view.View;

import app.campaign.model.AdItem;

class CampaignSafeClickListener implements View.OnClickListener {
    final CampaignAllActivity campaignActivity;
    final AdItem campaign;

    CampaignSafeClickListener(CampaignAllActivity campaignAllActivity, AdItem campaign) {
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
