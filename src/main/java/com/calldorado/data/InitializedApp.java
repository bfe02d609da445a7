/*
 * Holds a package name and a priority with no setters, so a new instance reads null and 0.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * One initialized app and its priority.
 */
public class InitializedApp implements Serializable {
    private String packageName;
    private int priority;

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }
}
