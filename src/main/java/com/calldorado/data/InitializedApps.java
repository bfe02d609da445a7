package com.calldorado.data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The initialized apps on this device, with the time of the list.
 */
public class InitializedApps implements Serializable {
    /**
     * Null when the list was absent. No empty default is set.
     */
    private List<InitializedApp> apps;
    private Date timestamp;

    public List<InitializedApp> getApps() {
        return apps;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
