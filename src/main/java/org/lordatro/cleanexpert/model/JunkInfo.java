package org.lordatro.cleanexpert.model;

import java.util.ArrayList;

/**
 * A junk entry: a file (mPath), or a package's running process or cache (mPackageName), with its
 * size in bytes. Ordered by size.
 */
public class JunkInfo implements Comparable<JunkInfo> {
    public ArrayList<JunkInfo> mChildren;
    public long mSize;
    public String mPath;
    public String mPackageName;

    @Override
    public int compareTo(JunkInfo another) {
        // Ascending by size; equal sizes compare as 0, so sorting keeps no other order among them.
        return Long.compare(mSize, another.mSize);
    }
}
