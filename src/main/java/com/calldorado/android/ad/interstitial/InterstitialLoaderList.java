/*
 * ArrayList of serial loaders, shared by InterstitialController and InterstitialHolderActivity,
 * with a lookup by zone.
 */
package com.calldorado.android.ad.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialLoaderList extends ArrayList<InterstitialSerialLoader>
{
    /**
     * Walks the whole list and returns the last loader whose zone equals the argument. A null or
     * empty zone, or no match, gives null.
     */
    public final InterstitialSerialLoader getLoader(String zone) {
        InterstitialSerialLoader interstitialSerialLoader = null;
        if (!TextUtils.isEmpty(zone)) {
            Iterator<InterstitialSerialLoader> iterator = iterator();
            while (iterator.hasNext()) {
                InterstitialSerialLoader loader = iterator.next();
                if (zone.equals(loader.getZone())) {
                    interstitialSerialLoader = loader;
                }
            }
        }
        return interstitialSerialLoader;
    }
}
