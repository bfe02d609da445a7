package com.calldorado.android.ui.wic;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Search;

/**
 * Owns the in-call window's state for the running call: whether it shows, for which direction,
 * and the caller it shows.
 */
public class WICController {
    private boolean showing;
    private boolean incoming;
    private boolean aftercallStarting;
    private boolean haltedForSms;
    private Search search;
    private String name;
    private String number;
    private String recordingNumber;

    public void create(Context context, boolean incoming, int recordingState, boolean recordingEnabled) {
        this.incoming = incoming;
        showing = true;
        aftercallStarting = false;
        haltedForSms = false;
        search = null;
        name = null;
        number = null;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setSearch(Search search) {
        this.search = search;
        name = Search.getDisplayName(search);
        number = search == null ? null : search.getSearchNumber();
    }

    public void setNameAndNumber(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setRecordingNumber(String number) {
        recordingNumber = number;
    }

    public void refresh(boolean answered, CalldoradoApplication application) {
        setSearch(application.getClientConfig().getSearch());
    }

    public void refreshLayout() {
    }

    public void refreshContent() {
    }

    public void destroy(boolean animate, String from) {
        showing = false;
    }

    public void endRecording() {
        recordingNumber = null;
    }

    public void haltForSms() {
        haltedForSms = true;
    }

    public void setAftercallStarting(boolean starting) {
        aftercallStarting = starting;
    }
}
