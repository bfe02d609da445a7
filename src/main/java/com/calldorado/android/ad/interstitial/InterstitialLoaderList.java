package com.calldorado.android.ad.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Per-zone loader list. getLoader returns the last loader whose zone equals the argument, and null
 * for an empty or null zone. Callers that look up a zone twice get the same loader both times.
 */
public final class InterstitialLoaderList extends ArrayList<InterstitialSerialLoader>
{
    public final InterstitialSerialLoader getLoader(String str) {
        InterstitialSerialLoader interstitialSerialLoader = null;
        if (!TextUtils.isEmpty(str)) {
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                InterstitialSerialLoader loader = (InterstitialSerialLoader)iterator.next();
                if (str.equals(loader.getZone())) {
                    interstitialSerialLoader = loader;
                }
            }
        }
        return interstitialSerialLoader;
    }
}
