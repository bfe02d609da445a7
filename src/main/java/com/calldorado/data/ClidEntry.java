package com.calldorado.data;

import java.io.Serializable;

/**
 * A client id of another app and when it was last seen.
 */
public class ClidEntry implements Serializable {
    private String clid;
    private long lastSeen;

    public String getClid() {
        return clid;
    }

    /**
     * The only field that can change. The id stays as it was read.
     */
    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
