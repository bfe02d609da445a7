package com.calldorado.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One step of a zone's waterfall: an ad network ("dfp", "facebook", "mopub") and its ad unit, with the
 * result of its last request.
 */
public class AdProfileModel implements Serializable {
    private String provider;
    private String adUnitId;
    private boolean noFill;
    private String status;

    public String getProvider() {
        return provider;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isValid() {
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

    public void setResult(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AdProfileModel{provider=" + provider + ", adUnitId=" + adUnitId + ", status=" + status + '}';
    }
}
