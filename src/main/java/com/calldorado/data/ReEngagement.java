/*
 * Holds one re-engagement message; the constructor sets all five fields and the class offers no
 * setters, so a changed message needs a new object.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * A re-engagement message: name, link, text and the dates it is shown between.
 */
public class ReEngagement implements Serializable {
    private String name;
    private String url;
    private String message;
    /**
     * Both dates are plain longs, with no check here that startDate comes before endDate.
     */
    private long startDate;
    private long endDate;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public ReEngagement(String name, String url, String message, long startDate, long endDate) {
        this.name = name;
        this.url = url;
        this.message = message;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // Leaves out startDate and endDate, so two messages that differ only in their dates print
        // the same.
        return "ReEngagement{name=" + name + ", url=" + url + ", message=" + message + "}";
    }
}
