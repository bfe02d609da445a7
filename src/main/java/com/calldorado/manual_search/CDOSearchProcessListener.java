package com.calldorado.manual_search;

/**
 * Hears how a search that the user started goes.
 */
public interface CDOSearchProcessListener {
    void onSearchSuccess();

    void onSearchSent();

    /**
     * Gets the error text as ManualSearchManager.onSearchError passed it, null included.
     */
    void onSearchFailed(String errorMsg);
}
