/*
 * Holds one result entry: scalar fields, three flags that default to false, and five lists for
 * urls, categories, addresses, phones and emails. The lists start null. Setters store the caller's
 * list itself and getters return it, so later changes by either side show in the item.
 * initDefaults gives all five lists new empty values and drops any set before, so call it before
 * the setters, not after them.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry (person or business) of a caller-ID search result.
 */
public class Item implements Serializable {
    private String id;
    private String type;
    private String source;
    private String name;
    private boolean business;
    private boolean verified;
    private boolean fromContacts;
    private ArrayList<Url> urls;
    private ArrayList<String> categories;
    /**
     * Null until set or initialised, and a caller reading the first address needs a non-null list
     * here.
     */
    private ArrayList<Address> addresses;
    private ArrayList<Phone> phones;
    private ArrayList<Email> emails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isFromContacts() {
        return fromContacts;
    }

    public void setFromContacts(boolean fromContacts) {
        this.fromContacts = fromContacts;
    }

    public ArrayList<Url> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<Url> urls) {
        this.urls = urls;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    public ArrayList<Email> getEmails() {
        return emails;
    }

    public void setEmails(ArrayList<Email> emails) {
        this.emails = emails;
    }

    /**
     * Gives every list an empty value, so a result built in code reads like one from the server.
     */
    public void initDefaults() {
        // Replaces the lists rather than clearing them, so a list taken earlier through a getter
        // keeps its contents but is no longer part of the item.
        urls = new ArrayList<>();
        categories = new ArrayList<>();
        addresses = new ArrayList<>();
        phones = new ArrayList<>();
        emails = new ArrayList<>();
    }
}
