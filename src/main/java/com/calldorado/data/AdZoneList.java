package com.calldorado.data;

import java.util.ArrayList;

/**
 * The ad zones that the server configured.
 */
public class AdZoneList extends ArrayList<AdZone> {

    public AdZone getZone(String zoneName) {
        // Returns the first zone whose name matches exactly (case-sensitive), or null.
        for (AdZone zone : this) {
            if (zone.getZoneName().equals(zoneName)) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Puts the zone first, where the debug console's list shows it.
     */
    public void selectZone(String zoneName) {
        AdZone zone = getZone(zoneName);
        if (zone != null) {
            // Removing first keeps the zone in the list once. An unknown name leaves the order
            // unchanged.
            remove(zone);
            add(0, zone);
        }
    }
}
