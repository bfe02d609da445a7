/*
 * Singleton that fetches an encrypted campaign payload, decrypts and parses it, splits the
 * campaigns into large and other lists, and pushes them to a CampaignCallback. init must run first
 * with an Activity context: it builds the lists, settings store and asset reader, then starts the
 * request. The reply reaches parseCampaign through CampaignResponseHandler, and parseCampaign
 * decrypts it and hands it to handleResponse. On failure, the payload cached in SettingsStore is
 * parsed instead, or the bundled asset value.txt when the cache holds "NA".
 */
package app.campaign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.Logger;
import app.campaign.model.AdItem;
import app.campaign.model.AdsConfig;
import app.campaign.model.FeaturesConfig;
import app.campaign.model.PageConfig;
import app.campaign.model.PriorityConfig;
import app.crypto.Decryptor;
import app.prefs.SettingsStore;
import app.request.ContentData;

public final class CampaignManager {
    /**
     * Created eagerly when the class loads; getInstance only returns it, and each init call
     * replaces its state.
     */
    private static CampaignManager instance = new CampaignManager();

    private ArrayList<AdItem> topCampaigns;
    private ArrayList<AdItem> otherCampaigns;
    private ArrayList<PageConfig>widgets;

    private AdsConfig campaignResponse;

    private FeaturesConfig featureFlags;

    /**
     * Package-visible so CampaignResponseHandler can read the bundled fallback payload when the
     * request fails.
     */
    AssetReader fileStore;

    private int screenWidth;
    private Activity mContext;
    private LayoutInflater layoutInflater;
    private ArrayList<PriorityConfig> banners;

    private SettingsStore settings;

    private CampaignCallback listener;

    /**
     * Orders by ascending priority, so the lowest value comes first; Collections.sort is stable,
     * so equal priorities keep their payload order.
     */
    private class CampaignComparator implements Comparator<AdItem> {
        @Override
        public int compare(AdItem first, AdItem second) {
            return Integer.valueOf(first.priority).compareTo(Integer.valueOf(second.priority));
        }
    }

    private class BannerComparator implements Comparator<PriorityConfig> {
        @Override
        public int compare(PriorityConfig first, PriorityConfig second) {
            return Integer.valueOf(first.priority).compareTo(Integer.valueOf(second.priority));
        }
    }
    private CampaignManager() {
    }

    public static synchronized CampaignManager getInstance() {
        return instance;
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException. Calling
     * init again discards the earlier lists and lets the new request refill them.
     */
    public void init(Context context, CampaignCallback listener) {
        this.fileStore = new AssetReader(context);

        this.layoutInflater = LayoutInflater.from(context);
        this.mContext = (Activity) context;

        this.featureFlags = new FeaturesConfig();

        this.topCampaigns = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.otherCampaigns = new ArrayList<>();
        this.widgets = new ArrayList<>();

        //we are initialising camp manager so we need to fetch the current window size
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = 0;
        int height = 0;
        width = size.x;
        height = size.y;
        //calculate the screen width
        screenWidth = width ;

        //we need settings store to cache our camp manager responses
        this.settings = new SettingsStore(mContext);
        this.listener = listener;
        this.requestCampaign();
    }

    /**
     * A null payload is ignored. Otherwise the payload is read as a ContentData JSON wrapper and
     * its data field is decrypted. The decrypted text goes to handleResponse along with the
     * original wrapper string, which is what gets cached.
     */
    final void parseCampaign(String data) {
        String decryptedData = null;
        if (data != null) {
            Gson gson = new Gson();
            Decryptor decryptor = new Decryptor();
            try {
                ContentData wrapper = gson.fromJson(data, ContentData.class);
                decryptedData = new String(decryptor.decrypt(wrapper.data));
                Logger.print("parsing campaign data decrypt value " + decryptedData);
                this.handleResponse(decryptedData, data);
            } catch (Exception e) {
                Logger.print("exception campaign response " + e);
                if (!this.settings.getCachedValue().equalsIgnoreCase("NA")) {
                    this.parseCampaign(this.settings.getCachedValue());
                } else {
                    this.parseCampaign(this.fileStore.readAsset("value.txt"));
                }
            }
        }
    }

    /**
     * A response counts as valid only when it parses and its message equals "success", ignoring
     * case; anything else switches to the cached or bundled payload. A valid payload is saved only
     * after it has been processed to the end.
     */
    private void handleResponse(String value, String encryptedValue) {
        Gson gson = new Gson();
        try {
            if (value != null) {
                this.campaignResponse = gson.fromJson(value, AdsConfig.class);
                if (this.campaignResponse == null || !this.campaignResponse.message.equalsIgnoreCase("success")) {
                    if (!this.settings.getCachedValue().equalsIgnoreCase("NA")) {
                        this.parseCampaign(this.settings.getCachedValue());
                    } else {
                        this.parseCampaign(this.fileStore.readAsset("value.txt"));
                    }
                } else {
                    // Each handled payload starts from empty lists, so a fallback after a payload
                    // that failed partway does not add to what that payload left.
                    this.topCampaigns.clear();
                    this.otherCampaigns.clear();
                    this.banners.clear();
                    this.widgets.clear();
                    if (this.campaignResponse.responses != null) {
                        if (this.campaignResponse.responses.size() > 0) {
                            // Sorting changes campaignResponse.responses in place, so getCampaigns
                            // later returns the same sorted list. For example, priorities 3
                            // (large), 1 (other) and 2 (large) give top [2, 3] and other [1].
                            Collections.sort(this.campaignResponse.responses, new CampaignComparator());
                            for (AdItem item : this.campaignResponse.responses) {
                                if (item.isLarge) {
                                    if (this.topCampaigns != null) {
                                        this.topCampaigns.add(item);
                                    }
                                }else{
                                    if (!item.isLarge) {
                                        if (this.otherCampaigns != null) {
                                            this.otherCampaigns.add(item);
                                        }
                                    }
                                }
                            }
                            // Both callbacks fire only when responses is non-empty; an empty or
                            // missing list leaves the cleared lists unreported.
                            if (this.listener != null) {
                                this.listener.onTopCampaigns(this.topCampaigns);
                            }

                            if (this.listener != null) {
                                this.listener.onOtherCampaigns(this.otherCampaigns);
                            }
                        }
                    }
                    // Icons are sorted and copied into banners, and onBanners is called only when
                    // at least one icon exists.
                    if (this.campaignResponse.icons != null && this.campaignResponse.icons.size() > 0) {
                        Collections.sort(this.campaignResponse.icons, new BannerComparator());
                        for (PriorityConfig adItem : this.campaignResponse.icons) {
                            if (this.banners != null) {
                                this.banners.add(adItem);
                            }
                        }
                        if (this.listener != null) {
                            this.listener.onBanners(this.banners);
                        }
                    }
                    // Page configs are copied in payload order without sorting and are exposed
                    // through getWidgets rather than the listener.
                    if (this.campaignResponse.pageConfigs != null && this.campaignResponse.pageConfigs.size() > 0) {
                        for (PageConfig pageConfig : this.campaignResponse.pageConfigs) {
                            if (this.widgets != null) {
                                this.widgets.add(pageConfig);
                            }
                        }
                    }
                    if (this.campaignResponse.features != null) {
                        try {
                            this.featureFlags = this.campaignResponse.features;
                        } catch (Exception e) {
                        }
                    }
                    // Runs only after all lists are rebuilt, so an exception above leaves the
                    // previous cache in place.
                    this.settings.saveValue(encryptedValue);
                }
            } else if (!this.settings.getCachedValue().equalsIgnoreCase("NA")) {
                this.parseCampaign(this.settings.getCachedValue());
            } else {
                this.parseCampaign(fileStore.readAsset("value.txt"));
            }
        } catch (Exception e) {
            // A fallback payload that fails in turn is not parsed again, or it would recurse
            // without end.
            if (!this.settings.getCachedValue().equalsIgnoreCase("NA")) {
                if (!encryptedValue.equals(this.settings.getCachedValue())) this.parseCampaign(this.settings.getCachedValue());
                return;
            }
            if (!encryptedValue.equals(this.fileStore.readAsset("value.txt"))) this.parseCampaign(this.fileStore.readAsset("value.txt"));
        }
    }

    /**
     * Sends an empty ContentData body with request id 11; the reply comes back through
     * CampaignResponseHandler.
     */
    private void requestCampaign() {
        ContentData dataWrapper = new ContentData();
        new BannerLoader(this.mContext, new CampaignResponseHandler(this), 11).send(dataWrapper);
    }

    /**
     * Returns null when nothing was parsed or the response had no responses. Otherwise returns the
     * response's own list, not a copy, which is sorted only if handleResponse reached the sort.
     */
    public List<AdItem> getCampaigns() {
        if (this.campaignResponse == null || this.campaignResponse.responses == null) {
            return null;
        }
        return this.campaignResponse.responses;
    }

    /**
     * Returns null instead of an empty list, so callers must check for null; otherwise returns the
     * live internal list.
     */
    public ArrayList<PageConfig> getWidgets() {
        if (this.widgets == null || this.widgets.size() <= 0) {
            return null;
        }
        return this.widgets;
    }
}
