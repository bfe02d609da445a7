package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.SessionTimer;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.util.ActivityBlockUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ActionHandler {
    protected final Date startTime = Calendar.getInstance(TimeZone.getDefault()).getTime();
    protected final Date lastRunTime;
    protected boolean isAfterLastRun;
    public static volatile boolean searchInProgress = false;
    public static final ReentrantLock searchLock = new ReentrantLock();

    protected ActionHandler nextHandler;
    protected Context context;
    protected Intent currentIntent;
    protected final static SessionTimer sessionTimer = new SessionTimer();
    protected CalldoradoApplication serviceLocator;

    public ActionHandler(Context context) {
        this.context = context;
        this.serviceLocator = CalldoradoApplication.getInstance(context.getApplicationContext());
        lastRunTime = new Date(serviceLocator.getClientConfig().getLastRunTime().getTime());
        isAfterLastRun = startTime.after(lastRunTime);
    }

    protected final Bundle getBundle(String path) {
        return ActivityBlockUtil.buildBundle(context, path);
    }

    public final void setNextHandler(ActionHandler handler) {
        nextHandler = handler;
    }

    public abstract void handleIntent(Intent intent);

    protected final void runActivityBlock() {
        ActivityBlockUtil.runActivityBlock(context);
    }

    protected final void forwardIntent() {
        ActivityBlockUtil.forwardIntent(context, currentIntent, isAfterLastRun);
    }

    protected final void runActivityBlockWithTag(String tag) {
        ActivityBlockUtil.runActivityBlockWithTag(context, tag);
    }

}
