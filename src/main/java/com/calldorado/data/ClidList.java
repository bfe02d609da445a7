package com.calldorado.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The client ids of the other apps, with the time of the list.
 */
public class ClidList implements Serializable {
    private List<ClidEntry> entries;
    private Date timestamp;

    public Date getTimestamp() {
        return timestamp;
    }

    public ClidEntry find(String clid) {
        // Returns null when there are no entries. The match is exact, and the first matching entry
        // wins.
        if (entries != null) {
            for (ClidEntry entry : entries) {
                if (entry.getClid().equals(clid)) {
                    return entry;
                }
            }
        }
        return null;
    }
}
