/*
 * Base of a chain of handlers for incoming intents: each subclass's handleIntent either handles an
 * intent whose action it recognises or passes it to the handler set with setNextHandler. The
 * constructor reads the client config once and fixes the last-run time, the expiry date and the
 * activation flag for the handler's lifetime. Static members (the search flag and lock, the pool,
 * the lock object, the waiting-thread list and the session timer) are shared by every handler in
 * the process. The helpers build request bundles and hand work to ActivityBlockUtil or to the
 * communication service.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.NamedRunnable;
import app.core.SessionTimer;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.util.ActivityBlockUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ActionHandler {
    /**
     * Taken once per handler at construction time; isAfterLastRun compares against this instant,
     * not against the time an intent arrives.
     */
    protected final Date startTime = Calendar.getInstance(TimeZone.getDefault()).getTime();
    protected final Date lastRunTime;
    protected boolean isAfterLastRun;
    /**
     * Set to true by SearchLauncher.sendSearchRequest before it broadcasts; while it is true,
     * further calls to that method do nothing.
     */
    public static volatile boolean searchInProgress = false;
    /**
     * ScrapResultHandler uses this object as a monitor in a synchronized block around
     * processSearch.
     */
    public static final ReentrantLock searchLock = new ReentrantLock();
    protected static final NamedRunnable.Pool pool = new NamedRunnable.Pool();
    protected static final Object lock = new Object();
    protected static final List<Thread> waitingThreads = new CopyOnWriteArrayList<>();
    protected Date expiryDate;
    protected boolean expired;
    protected boolean isActivated;

    protected ActionHandler nextHandler;
    protected Context context;
    protected Intent currentIntent;
    protected final static SessionTimer sessionTimer = new SessionTimer();
    protected CalldoradoApplication serviceLocator;

    public ActionHandler(Context context) {
        this.context = context;
        this.serviceLocator = CalldoradoApplication.getInstance(context.getApplicationContext());
        // A separate Date is built from the millisecond value, so this handler holds its own Date
        // object.
        lastRunTime = new Date(serviceLocator.getClientConfig().getLastRunTime().getTime());
        // Strictly after: if the start time equals the stored last-run time, this is false.
        // MakeCallHandler, SearchLauncher and SpamHandler act only when it is true.
        isAfterLastRun = startTime.after(lastRunTime);
        expiryDate = serviceLocator.getClientConfig().getExpiryDate();
        isActivated = serviceLocator.getClientConfig().isCallerIdEnabled();
    }

    protected final Bundle getBundle(String path) {
        return ActivityBlockUtil.buildBundle(context, path);
    }

    /**
     * A null next handler ends the chain, so an intent that no handler matches is dropped without
     * error.
     */
    public final void setNextHandler(ActionHandler handler) {
        nextHandler = handler;
    }

    /**
     * Implementations either act on the intent or call nextHandler.handleIntent, never both.
     */
    public abstract void handleIntent(Intent intent);

    /**
     * The request carries the trigger-send bundle plus a "from" extra naming the caller, and is
     * queued for TriggerSendReceiver.
     */
    protected final void triggerSend(String from) {
        Intent request = new Intent();
        request.putExtras(getBundle("trigger-send"));
        request.putExtra("from", from);
        CalldoradoCommunicationService.enqueue(context, request, "TriggerSendReceiver");
    }

    protected final void runActivityBlock() {
        ActivityBlockUtil.runActivityBlock(context);
    }

    protected final void forwardIntent() {
        // Uses currentIntent, so a subclass must store the intent in currentIntent before calling
        // this.
        ActivityBlockUtil.forwardIntent(context, currentIntent, isAfterLastRun);
    }

    protected final void runActivityBlockWithTag(String tag) {
        ActivityBlockUtil.runActivityBlockWithTag(context, tag);
    }

}
