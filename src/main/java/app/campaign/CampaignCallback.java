/*
 * Receives campaign lists once CampaignManager has parsed a payload, each list already sorted by
 * ascending priority.
 */
package app.campaign;

import java.util.ArrayList;

import app.campaign.model.AdItem;
import app.campaign.model.PriorityConfig;

public interface CampaignCallback {
    public void onTopCampaigns(ArrayList<AdItem> campaigns);
    public void onOtherCampaigns(ArrayList<AdItem> campaigns);
    public void onBanners(ArrayList<PriorityConfig> banners);
}
