package com.calldorado.data;

import android.text.TextUtils;

import com.calldorado.android.ad.AdStatus;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One step of a zone's waterfall: an ad network ("dfp", "facebook", "mopub") and its ad unit, with the
 * result of its last request.
 */
public class AdProfileModel implements Serializable {
    private String provider;
    private String adUnitId;
    private boolean noFill;
    private String status;
    private String uniqueId;
    private String adType = "";
    private String network;
    private int kbps;
    private String loadedFrom;
    public int adWidth;
    public int adHeight;
    private long startTime;
    private long endTime;

    public AdProfileModel(String provider) {
        this.provider = provider;
    }

    public String getProvider() {
        return provider;
    }

    /**
     * Same value as getProvider.
     */
    public String getProviderName() {
        return provider;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAdType() {
        // Never null, so callers can compare or print it directly.
        return adType == null ? "" : adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getNetwork() {
        return network;
    }

    public int getKbps() {
        return kbps;
    }

    public String getLoadedFrom() {
        return loadedFrom;
    }

    public String getStatus() {
        // A profile that was never requested reports NOT_REQUESTED rather than null.
        return status == null ? String.valueOf(AdStatus.NOT_REQUESTED) : status;
    }

    public String getStartTime() {
        return time(startTime);
    }

    public String getEndTime() {
        return time(endTime);
    }

    public String getDuration() {
        // Milliseconds, only when both times are set. For example, a start of 1000 and an end of
        // 1450 give "450". Right after IN_TRANSIT the end is 0, so this gives "-".
        return startTime == 0 || endTime == 0 ? "-" : String.valueOf(endTime - startTime);
    }

    private static String time(long millis) {
        // Zero means unset and shows as "-". A new formatter is made for each call, since
        // SimpleDateFormat is not thread-safe.
        return millis == 0 ? "-" : new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isValid() {
        // Both the network and its ad unit must be non-empty.
        return !TextUtils.isEmpty(provider) && !TextUtils.isEmpty(adUnitId);
    }

    /**
     * No network of this app takes a profile in another form.
     */
    public boolean isValidAlternative() {
        return false;
    }

    /**
     * False for a profile that the server marks as a forced no-fill.
     */
    public boolean shouldFill() {
        return !noFill;
    }

    /**
     * A request's start (IN_TRANSIT) or its end, timed.
     */
    public void setResult(String status) {
        this.status = status;
        // IN_TRANSIT starts a new timing and clears the old end. Any other status stamps the end,
        // and a second such status moves the end later.
        if (String.valueOf(AdStatus.IN_TRANSIT).equals(status)) {
            startTime = System.currentTimeMillis();
            endTime = 0;
        } else {
            endTime = System.currentTimeMillis();
        }
    }

    @Override
    public String toString() {
        return "AdProfileModel{provider=" + provider + ", adUnitId=" + adUnitId + ", status=" + status + '}';
    }
}
