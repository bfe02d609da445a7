/*
 * Holds an e-mail address and its type label, both nullable strings with no format check.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * An e-mail address of a search result item.
 */
public class Email implements Serializable {
    private String email;
    private String type;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
