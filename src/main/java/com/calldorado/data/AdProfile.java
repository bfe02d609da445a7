package com.calldorado.data;

import com.calldorado.android.ad.AdContainer;

/**
 * The ad profiles sent by the caller-ID server: the waterfall of each ad zone.
 */
public class AdProfile extends AdContainer {

    /**
     * Returns the container's own zone list under the profile name.
     */
    public AdZoneList getProfiles() {
        return getAdZoneList();
    }
}
