/*
 * Immutable value object for one caller-ID event. EventDao reads its package-private fields
 * directly when writing a row.
 */
package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An event of the caller-ID module: the screen it came from, its kind, date, status and number.
 */
public class EventModel {
    /**
     * Locale.US keeps digits and separators ASCII on any device. The fixed-width pattern also
     * makes stored date strings sort in time order as plain text.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public enum ScreenType {
        COMPLETED, SEARCH, MISSED, REDIAL, AUTOSUGGEST, UNKNOWN
    }

    public enum EventType {
        SPAM, PHONECALL
    }

    /**
     * These fields are package-private so EventDao, in the same package, reads them without
     * getters.
     */
    final ScreenType screenType;
    final boolean business;
    final boolean contact;
    final boolean manualSearch;
    final EventType eventType;
    final String date;
    final String status;
    final String number;

    public EventModel(ScreenType screenType, boolean business, boolean contact, boolean manualSearch,
                      EventType eventType, String date, String status, String number) {
        this.screenType = screenType;
        this.business = business;
        this.contact = contact;
        this.manualSearch = manualSearch;
        this.eventType = eventType;
        this.date = date;
        this.status = status;
        this.number = number;
    }
}
