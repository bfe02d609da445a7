package com.calldorado.android.blocking;

/**
 * A contact row of the block list screen: the number as the address book has it, its calling code
 * (prefix) and national number. A number that gives no calling code stays whole in the prefix, with
 * an empty number.
 */
public class BlockContactObject {
    /**
     * Display name from the contacts provider; the list filters on it.
     */
    private final String name;
    private final String prefix;
    private final String number;
    /**
     * The number as the address book holds it; prefix and number are split from it.
     */
    private final String phoneNumber;
    /**
     * The only field that changes after construction; the check box state follows it.
     */
    private boolean blocked;

    public BlockContactObject(String name, String prefix, String number, String phoneNumber, boolean blocked) {
        this.name = name;
        this.prefix = prefix;
        this.number = number;
        this.phoneNumber = phoneNumber;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }
}
