package com.calldorado.android.ad;

import android.os.Binder;

/**
 * What a bound client gets from AdLoadingService: the service itself.
 */
public class AdLoadingBinder extends Binder {
    /**
     * Lets a bound client call the service directly. This works only within the same process.
     */
    private final AdLoadingService service;

    public AdLoadingBinder(AdLoadingService service) {
        this.service = service;
    }

    public AdLoadingService getService() {
        return service;
    }
}
