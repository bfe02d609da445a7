/*
 * Read-only holder for one entry's id, clid and apid strings; this class has no setters or
 * constructor that fill them.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * One app of the packages reply.
 */
public class PackageEntry implements Serializable {
    private String id;
    private String clid;
    private String apid;

    public String getId() {
        return id;
    }

    public String getClid() {
        return clid;
    }

    public String getApid() {
        return apid;
    }
}
