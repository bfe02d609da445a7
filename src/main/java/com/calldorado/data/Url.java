package com.calldorado.data;

import java.io.Serializable;

/**
 * A web address of a search result item.
 */
public class Url implements Serializable {
    /**
     * Null until setUrl is called; nothing checks the format here.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
