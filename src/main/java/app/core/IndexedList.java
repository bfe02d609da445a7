package app.core;

import java.util.ArrayList;

/**
 * A list that tells whether a position is already filled.
 */
public class IndexedList<T> extends ArrayList<T> {

    /**
     * True only from 0 to size()-1. For example, size 3 accepts 0, 1 and 2.
     */
    public boolean hasIndex(int index) {
        return index >= 0 && index < size();
    }
}
