/*
 * Holds heartbeat entries in a list that starts empty, and finds one by a linear scan for its
 * client id.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The heartbeat times of the other apps.
 */
public class ClidTimestamps implements Serializable {
    private List<ClidTimestamp> entries = new ArrayList<>();

    public ClidTimestamp findByClid(String clid) {
        for (ClidTimestamp entry : entries) {
            // equals is called on each entry's id, so each entry needs a non-null id; a null
            // argument just matches nothing.
            if (entry.getClid().equals(clid)) {
                return entry;
            }
        }
        return null;
    }
}
