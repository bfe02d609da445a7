package com.calldorado.data;

import java.io.Serializable;

/**
 * A place in the caller-ID screens where an ad shows, with its waterfall.
 */
public class AdZone implements Serializable {
    private String zoneName;
    private AdProfileList adProfileList;

    public AdZone(String zoneName) {
        this.zoneName = zoneName;
        // Starts with an empty waterfall, so the list is non-null until a setter replaces it.
        this.adProfileList = new AdProfileList();
    }

    public String getZoneName() {
        return zoneName;
    }

    public AdProfileList getAdProfileList() {
        return adProfileList;
    }

    public void setAdProfileList(AdProfileList adProfileList) {
        // Replaces the whole waterfall. The list passed in is kept as is, not copied.
        this.adProfileList = adProfileList;
    }
}
