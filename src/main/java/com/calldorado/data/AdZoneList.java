package com.calldorado.data;

import java.util.ArrayList;

/**
 * The ad zones that the server configured.
 */
public class AdZoneList extends ArrayList<AdZone> {

    public AdZone getZone(String zoneName) {
        for (AdZone zone : this) {
            if (zone.getZoneName().equals(zoneName)) {
                return zone;
            }
        }
        return null;
    }
}
