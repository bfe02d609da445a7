package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Priority entries of the apps on the device that carry the caller-ID module, with their version.
 */
public class PriorityConfig implements Serializable {
    private ArrayList<String> entries;
    private int version;

    /**
     * Replaces the list outright. The caller's list is kept, not copied.
     */
    public void setEntries(ArrayList<String> entries) {
        this.entries = entries;
    }

    public int getVersion() {
        return version;
    }
}
