package org.lordatro.cleanexpert.callback;

import org.lordatro.cleanexpert.model.JunkInfo;

import java.util.ArrayList;

/**
 * Reports a scan task's start, each entry it finds, and its whole result, on the main thread.
 */
public interface IScanCallback {
    /**
     * Called once before any onProgress.
     */
    void onBegin();

    /**
     * One call per entry found, in the order found.
     */
    void onProgress(JunkInfo progressValue);

    /**
     * Gets the whole list, including the entries already reported one by one.
     */
    void onFinish(ArrayList<JunkInfo> result);
}
