package com.calldorado.util;

/**
 * A country by its ISO code and its calling code.
 */
public class Country {
    private final String code;
    private final String prefix;

    public Country(String code, String prefix) {
        this.code = code;
        this.prefix = prefix;
    }

    public String getCode() {
        return code;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public String toString() {
        // E.g. code "dk" and prefix "45" give "dk +45"; the prefix is stored without '+'.
        return code + " +" + prefix;
    }
}
