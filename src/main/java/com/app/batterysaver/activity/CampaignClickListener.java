/*
 * Opens a campaign's target when its view is clicked. A type of "URL", in any case, sends clickUrl
 * to the activity's fileStore.openUrl. "DEEPLINK" sends pageId to openDeepLink. Any other type
 * does nothing.
 */
package com.app.batterysaver.activity;

import android.view.View;

import app.campaign.model.AdItem;

class CampaignClickListener implements View.OnClickListener {
    final CampaignAllActivity campaignActivity;
    final AdItem campaign;

    CampaignClickListener(CampaignAllActivity campaignAllActivity, AdItem campaign) {
        this.campaignActivity = campaignAllActivity;
        this.campaign = campaign;
    }

    @Override
    public void onClick(View view) {
        // Because equalsIgnoreCase is used, "url" and "Url" take this branch too.
        if (campaign.type.equalsIgnoreCase("URL")) {
            campaignActivity.fileStore.openUrl(campaignActivity.mContext, campaign.clickUrl);
        } else if (campaign.type.equalsIgnoreCase("DEEPLINK")) {
            campaignActivity.fileStore.openDeepLink(campaignActivity.mContext, campaign.pageId);
        }
    }
}
