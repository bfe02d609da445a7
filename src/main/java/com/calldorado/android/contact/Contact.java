package com.calldorado.android.contact;

/**
 * A contact of the phone's address book: its row id and display name.
 */
public class Contact {
    /**
     * The contact's _ID as the PhoneLookup query returns it.
     */
    private final long id;
    private final String name;

    public Contact(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
