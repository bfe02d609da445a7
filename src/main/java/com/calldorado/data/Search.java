package com.calldorado.data;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A caller-ID search result: the server's answer for a number, or one built from a contact.
 * Response code 0 is a hit, 101 is no result.
 */
public class Search implements Serializable {
    public static final String SEARCH_READY = "com.calldorado.android.intent.SEARCH_READY";

    /**
     * Starts as 101, meaning no result. It is boxed, so an explicit null in the JSON leaves it
     * null, and callers that unbox it must check.
     */
    private Integer responseCode = 101;
    private String formattedNumber;
    private String searchNumber;
    private boolean scrapEnabled;
    private boolean unknownCaller;
    private boolean contact;
    private boolean spam;
    private boolean manualSearch;
    private ArrayList<Item> items = new ArrayList<>();

    public static Search createEmpty() {
        return new Search();
    }

    /**
     * A result for a number found in the phone's contacts; an empty result when it is not one.
     */
    public static Search createContactSearch(Context context, String number, String rawNumber, boolean manualSearch) {
        Search search = new Search();
        // The raw number becomes the formatted one. The lookup and the stored phone use the other
        // number.
        search.formattedNumber = rawNumber;
        search.searchNumber = number;
        // When no contact is found, the result stays empty with code 101.
        Contact found = ContactApi.getApi().getContact(context, number);
        if (found != null) {
            Item item = new Item();
            // The lists must exist before the phone is added below.
            item.initDefaults();
            item.setName(found.getName());
            item.setFromContacts(true);
            Phone phone = new Phone();
            phone.setNumber(number);
            item.getPhones().add(phone);
            search.items.add(item);
            search.contact = true;
            // 0 marks a hit, the same code a server hit carries.
            search.responseCode = 0;
        }
        return search;
    }

    /**
     * The first item of the result, or null.
     */
    public static Item getItem(Search search) {
        // Returns null for a null search and for a null or empty item list.
        return hasItems(search) ? search.items.get(0) : null;
    }

    public static JSONObject toJson(Search search) {
        try {
            return new JSONObject(new Gson().toJson(search));
        } catch (JSONException e) {
            // The checked JSONException becomes unchecked, so callers do not have to declare it.
            throw new IllegalStateException(e);
        }
    }

    public static Search fromJson(JSONObject json) {
        // Search has a no-argument constructor, so Gson runs it. Fields absent from the JSON keep
        // 101 and an empty item list, but an explicit null still overwrites them.
        return new Gson().fromJson(json.toString(), Search.class);
    }

    public static void setSearchNumber(String number, Search search) {
        search.searchNumber = number;
    }

    public static boolean hasItems(Search search) {
        return search != null && search.items != null && !search.items.isEmpty();
    }

    /**
     * The name of the first item, or null when the result has none.
     */
    public static String getDisplayName(Search search) {
        // Also null when the first item has no name.
        return hasItems(search) ? search.items.get(0).getName() : null;
    }

    /**
     * Tells the module's screens that a result for the current call is stored.
     */
    public static void onSearchReady(Context context) {
        // A local broadcast with no extras. Only receivers in this app's process hear it, and they
        // read the stored result themselves.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SEARCH_READY));
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getFormattedNumber() {
        return formattedNumber;
    }

    public String getSearchNumber() {
        return searchNumber;
    }

    /**
     * Same as getDisplayName: the first item's name, or null.
     */
    public String getCallerId() {
        return getDisplayName(this);
    }

    public boolean isScrapEnabled() {
        return scrapEnabled;
    }

    public boolean isUnknownCaller() {
        return unknownCaller;
    }

    public boolean isSpam() {
        return spam;
    }

    /**
     * True for a result of a search that the user started by hand.
     */
    public boolean isManualSearch() {
        return manualSearch;
    }

    public void setManualSearch(boolean manualSearch) {
        this.manualSearch = manualSearch;
    }

    public boolean isContact() {
        return contact;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        // Setting null here makes hasItems return false rather than throw.
        this.items = items;
    }

    @Override
    public String toString() {
        return "Search{responseCode=" + responseCode + ", number=" + searchNumber + ", name=" + getDisplayName(this)
                + ", contact=" + contact + "}";
    }
}
