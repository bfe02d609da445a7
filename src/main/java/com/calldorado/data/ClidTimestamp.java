package com.calldorado.data;

import java.io.Serializable;

/**
 * A client id of another app and the time of its last heartbeat.
 */
public class ClidTimestamp implements Serializable {
    private String clid;
    private long timestamp;

    public String getClid() {
        return clid;
    }

    /**
     * Updates in place, so a later find by the same id returns the new time.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ClidTimestamp(String clid, long timestamp) {
        this.clid = clid;
        this.timestamp = timestamp;
    }
}
