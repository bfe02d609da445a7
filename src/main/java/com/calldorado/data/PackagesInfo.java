package com.calldorado.data;

import java.io.Serializable;
import java.util.List;

/**
 * The apps with the caller-ID module that the server knows for this device.
 */
public class PackagesInfo implements Serializable {
    private String summary;
    /**
     * Null when the reply had no packages.
     */
    private List<PackageEntry> packages;

    public String getSummary() {
        return summary;
    }

    public List<PackageEntry> getPackages() {
        return packages;
    }
}
