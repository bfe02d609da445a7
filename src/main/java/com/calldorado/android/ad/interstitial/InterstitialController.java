/*
 * Process-wide singleton that keeps the shared list of per-zone InterstitialSerialLoaders.
 * loadInterstitial replaces any loader for a zone and starts a new chain of ad profile requests.
 * checkForExitInterstitial and InterstitialHolderActivity later fetch the same list through
 * getLoaders to show the result. canShowInterstitials checks the ads-enabled and opt-in flags on
 * its own and keeps no state.
 */
package com.calldorado.android.ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

import java.util.ArrayList;

public class InterstitialController {
    private static final String TAG = "q4d";
    private CalldoradoApplication application;
    private InterstitialLoaderList interstitialLoaders;
    private static InterstitialController instance = null;
    private Context context;

    /**
     * Only the first caller's application context is kept; setContext replaces it later.
     */
    private InterstitialController(Context context) {
        this.context = context.getApplicationContext();
        application = CalldoradoApplication.getInstance(context.getApplicationContext());
        interstitialLoaders = new InterstitialLoaderList();
    }

    /**
     * Returns false when ads are disabled. Otherwise usesAlternativeOptIn chooses which one opt-in
     * flag must be accepted, and the result is true only if it is.
     */
    public static boolean canShowInterstitials(Context context) {
        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(context);

        if (!calldoradoApplication.getClientConfig().isAdsEnabled()) {
            CalldoradoLog.w(TAG,"User is premium, not showing interstitials");
            return false;
        } else if (!calldoradoApplication.usesAlternativeOptIn()) {

            if (!calldoradoApplication.getClientConfig().isOptInAccepted()) {
                CalldoradoLog.w(TAG,"Opt-in not accepted, not showing interstitials");
                return false;
            }

        } else {

            if (!calldoradoApplication.getClientConfig().isAlternativeOptInAccepted()) {
                CalldoradoLog.w(TAG,"Opt-in not accepted, not showing interstitials");
                return false;
            }

        }
        return true;
    }

    /**
     * Shows the last loader registered for the zone, if there is one. The result of show() is only
     * logged and is not returned to the caller.
     */
    public static void checkForExitInterstitial(Activity context, String zone) {

        InterstitialLoaderList list =
                InterstitialController.getInstance(context).getLoaders();

        if(list == null || list.getLoader(zone) == null){
            return;
        }

        CalldoradoLog.d(TAG, "Getting loader from list");
        InterstitialSerialLoader loader = list.getLoader(zone);

        if (loader != null) {

            final boolean loaded = loader.show();

            CalldoradoLog.d(TAG, "checkForExitInterstitial loaded = " + loaded);
        }
    }

    /**
     * Double-checked creation under the class lock. After the first call, the context argument is
     * ignored.
     */
    public static InterstitialController getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialController.class) {
                if (instance == null) {
                    instance = new InterstitialController(context);
                    CalldoradoLog.d(TAG, "Creating new interstitial controller singleton");
                }
            }
        }
        return instance;
    }

    public final void loadInterstitial(String zone, final InterstitialStatusListener statusListener) {

        // The persisted load counter is raised on every call, even when the zone is empty or no ad
        // ends up loading.
        application.getClientConfig().setInterstitialLoadCount(application.getClientConfig().getInterstitialLoadCount() + 1);

        ArrayList<InterstitialSerialLoader> loaderList = interstitialLoaders;

        // With a null or empty zone, no old loader is removed. getLoader also rejects such a zone,
        // so the new loader can never be found by zone.
        if (!TextUtils.isEmpty(zone)) {
            // Matches are collected first and removed after the loop, because removing from the
            // list while iterating it would throw ConcurrentModificationException.
            InterstitialLoaderList listToBeRemoved = new InterstitialLoaderList();

            for (InterstitialSerialLoader loader: loaderList) {

                if(zone.equals(loader.getZone())) {
                    // The old loader's interstitial is released before the loader leaves the list;
                    // otherwise nothing else holds it to destroy it.
                    loader.destroy();
                    listToBeRemoved.add(loader);
                }
            }

            loaderList.removeAll(listToBeRemoved);
        }

        InterstitialSerialLoader loader = new InterstitialSerialLoader(context,
                zone, statusListener);
        loaderList.add(loader);
        // The loader reports its outcome through statusListener once the profile chain ends.
        loader.load();
    }

    /**
     * The same list object is emptied in place, so anyone already holding it from getLoaders also
     * sees it empty.
     */
    public final void clearLoaders() {
        if (interstitialLoaders != null) {
            interstitialLoaders.clear();
        }
    }

    public final InterstitialLoaderList getLoaders() {
        if(interstitialLoaders != null) {
            CalldoradoLog.d(TAG, "interstitial list size = " + interstitialLoaders.size());
        } else {
            CalldoradoLog.e(TAG, "interstitial list is null");
        }
        return interstitialLoaders;
    }

    /**
     * The new context is stored as given, not converted to an application context. Only loaders
     * created after this call use it.
     */
    public final void setContext(Context context) {
        this.context = context;
    }


    /**
     * Scans every entry and keeps the last match, so the most recently added loader for a zone
     * wins. An empty zone or an empty list gives null.
     */
    public final InterstitialSerialLoader getLoader(String zone) {

        InterstitialSerialLoader interstitialSerialLoader = null;

        if (!TextUtils.isEmpty(zone) && !interstitialLoaders.isEmpty()) {
            for (InterstitialSerialLoader loader: interstitialLoaders) {
                if(zone.equals(loader.getZone())) {
                    interstitialSerialLoader = loader;
                }
            }
        }

        return interstitialSerialLoader;
    }




}
