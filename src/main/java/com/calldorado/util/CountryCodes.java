/*
 * Maps lowercase ISO country codes to dialling codes without '+', from a fixed table filled once
 * per instance.
 */
package com.calldorado.util;

import java.util.HashMap;
import java.util.Map;

/**
 * International dialling codes by country (ISO code).
 */
public class CountryCodes {
    private final Map<String, String> dialCodes = new HashMap<>();

    public CountryCodes() {
        // Alternating key and value, read two at a time: "fi", "358" puts fi → 358.
        String[] pairs = {"dk", "45", "de", "49", "gb", "44", "se", "46", "no", "47", "fi", "358", "nl", "31",
                "fr", "33", "es", "34", "it", "39", "pl", "48", "us", "1", "in", "91", "br", "55"};
        for (int i = 0; i < pairs.length; i += 2) {
            dialCodes.put(pairs[i], pairs[i + 1]);
        }
    }

    /**
     * The live map is returned, so changes a caller makes show in this instance.
     */
    public Map<String, String> getDialCodes() {
        return dialCodes;
    }
}
