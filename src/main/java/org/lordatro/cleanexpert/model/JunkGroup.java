package org.lordatro.cleanexpert.model;

import java.util.ArrayList;

/**
 * One of the five junk groups (0 process, 1 system cache, 2 apk, 3 temp, 4 log).
 */
public class JunkGroup {
    public int junkGroupType;
    public String mName;
    /**
     * Entries cleared from the screen are removed here and mSize is set to 0 with them.
     */
    public ArrayList<JunkInfo> mChildren;
    public int childSelected;
    public long mSize;
}
