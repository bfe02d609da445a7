package com.calldorado.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The apps of the pacemaker payload, with the time of the list.
 */
public class AppPackages implements Serializable {
    /**
     * Null when the payload had no list, so check before looping.
     */
    private List<AppPackageEntry> entries;
    private Date timestamp;

    public List<AppPackageEntry> getEntries() {
        return entries;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
