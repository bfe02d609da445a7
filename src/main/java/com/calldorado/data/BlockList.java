package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Numbers for which no after-call screen is shown.
 */
public class BlockList implements Serializable {
    /**
     * Starts empty and is handed out live, so a caller's changes land in this list.
     */
    private List<String> numbers = new ArrayList<>();

    public List<String> getNumbers() {
        return numbers;
    }
}
