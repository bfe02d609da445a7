/*
 * Holds a clear count and a list of package names as two separate values. Setting one never
 * updates the other, so the count need not equal the list size, and the list stays null until set.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How often other apps had their data cleared, and which ones.
 */
public class DataClearedInfo implements Serializable {
    private int count;
    private ArrayList<String> packageNames;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(ArrayList<String> packageNames) {
        this.packageNames = packageNames;
    }
}
