package com.calldorado.android.blocking;

/**
 * A contact row of the block list screen. The prefix holds the number as the contacts show it;
 * the number is empty until the adapter splits the prefix into calling code and number.
 */
public class BlockContactObject {
    private final String name;
    private final String prefix;
    private final String number;
    private boolean blocked;

    public BlockContactObject(String name, String prefix, String number, boolean blocked) {
        this.name = name;
        this.prefix = prefix;
        this.number = number;
        this.blocked = blocked;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNumber() {
        return number;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
