/*
 * Declares shared static state for work services (a lock, a map keyed by class and a compat-mode
 * flag) and gives each instance a work list only below Android O; nothing here reads these fields.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class JobIntentServiceCDO extends Service {
    static final Object sLock = new Object();
    static final HashMap<Class, Object> sClassToWorker = new HashMap<>();
    public static boolean sCompatMode = false;
    final ArrayList<Object> mCompatQueue;

    /**
     * Only devices before Android O get a compat queue.
     */
    public JobIntentServiceCDO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCompatQueue = null;
        } else {
            mCompatQueue = new ArrayList<>();
        }
    }
}
