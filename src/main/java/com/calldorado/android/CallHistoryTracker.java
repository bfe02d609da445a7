package com.calldorado.android;

import com.calldorado.data.CallLogInfo;
import com.calldorado.data.FirstCallHistory;
import com.calldorado.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbers of this process's calls and the call-history data that the server sent.
 */
public class CallHistoryTracker {
    /**
     * All of this is held in memory only and is lost with the process.
     */
    private final List<String> numbers = new ArrayList<>();
    private UserInfo userInfo;
    private CallLogInfo callLogInfo;
    private boolean callLogReceived;
    private FirstCallHistory firstCallHistory;
    private int noFillCount;

    /**
     * Only these two counters lock on the tracker; the setters below take no lock.
     */
    public synchronized void trackNumber(String number) {
        numbers.add(number);
    }

    /**
     * Counts the ad waterfalls of this process that nothing filled.
     */
    public synchronized void onNoFill() {
        noFillCount++;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setCallLogInfo(CallLogInfo callLogInfo) {
        this.callLogInfo = callLogInfo;
    }

    public void setCallLogReceived(boolean callLogReceived) {
        this.callLogReceived = callLogReceived;
    }

    public void setFirstCallHistory(FirstCallHistory firstCallHistory) {
        this.firstCallHistory = firstCallHistory;
    }
}
