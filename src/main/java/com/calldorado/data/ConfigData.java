package com.calldorado.data;

import java.io.Serializable;

/**
 * The stored server configuration (the reply JSON), sent to the other apps that carry the caller-ID module.
 */
public class ConfigData implements Serializable {
    /**
     * The reply JSON kept as text. It is not parsed here.
     */
    private String json;

    public String getJson() {
        return json;
    }

    public ConfigData(String json) {
        this.json = json;
    }
}
