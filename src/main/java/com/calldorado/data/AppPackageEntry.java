package com.calldorado.data;

import java.io.Serializable;

/**
 * One app of the pacemaker payload and its settings.
 */
public class AppPackageEntry implements Serializable {
    private String packageName;
    /**
     * Held as a single string and never parsed here.
     */
    private String settings;

    public String getPackageName() {
        return packageName;
    }

    public String getSettings() {
        return settings;
    }
}
