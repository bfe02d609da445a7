/*
 * A serializable holder for the module's ad zones, which AdLoader looks up by zone name, plus a
 * zone-config string.
 */
package com.calldorado.android.ad;

import com.calldorado.data.AdZoneList;

import java.io.Serializable;

/**
 * The caller-ID module's ad configuration: its ad zones.
 */
public class AdContainer implements Serializable {
    /**
     * AdLoader treats a null list like a missing zone: no ads are loaded.
     */
    private AdZoneList adZoneList;
    private String zoneConfig;

    public AdZoneList getAdZoneList() {
        return adZoneList;
    }

    public void setAdZoneList(AdZoneList adZoneList) {
        this.adZoneList = adZoneList;
    }

    public void setZoneConfig(String zoneConfig) {
        this.zoneConfig = zoneConfig;
    }
}
