package com.calldorado.manual_search;

/**
 * A phone number that the user typed for a search.
 */
public class CDOPhoneNumber {
    /**
     * Kept exactly as typed; no formatting or validation happens here.
     */
    private final String rawNumber;

    public CDOPhoneNumber(String rawNumber) {
        this.rawNumber = rawNumber;
    }

    public String getRawNumber() {
        return rawNumber;
    }
}
