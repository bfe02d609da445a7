package com.calldorado.data;

import java.io.Serializable;
import java.util.List;

/**
 * The ad profiles sent by the caller-ID server.
 */
public class AdProfile implements Serializable {
    private List<String> profiles;

    public List<String> getProfiles() {
        return profiles;
    }
}
