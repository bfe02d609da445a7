/*
 * Holds a server overlay reply: a return code, the overlay string and its version, readable
 * through getters only, with no setters here.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * A layout overlay sent by the caller-ID server.
 */
public class OverlayResult implements Serializable {
    private int returnCode;
    private String overlay;
    private int version;

    public int getReturnCode() {
        return returnCode;
    }

    public String getOverlay() {
        return overlay;
    }

    public int getVersion() {
        return version;
    }
}
