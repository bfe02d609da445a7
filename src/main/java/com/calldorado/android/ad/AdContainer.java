package com.calldorado.android.ad;

import com.calldorado.data.AdZoneList;

import java.io.Serializable;

/**
 * The caller-ID module's ad configuration: its ad zones.
 */
public class AdContainer implements Serializable {
    private AdZoneList adZoneList;

    public AdZoneList getAdZoneList() {
        return adZoneList;
    }
}
