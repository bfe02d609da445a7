/*
 * Mutable pair of a number string and a type string; Search.createContactSearch sets only the
 * number, so contact-built results carry a null type.
 */
package com.calldorado.data;

import java.io.Serializable;

/**
 * A phone number of a search result item.
 */
public class Phone implements Serializable {
    private String number;
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
