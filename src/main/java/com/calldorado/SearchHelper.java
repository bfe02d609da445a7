package com.calldorado;

import android.content.Context;
import android.content.Intent;

import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CryptoUtil;

/**
 * A search that the user starts by hand, from the in-call window or the after-call screen: the
 * number goes out encrypted in the module's SEARCH broadcast, and the listener hears of the
 * server's answer through ManualSearchManager.
 */
public final class SearchHelper {

    private SearchHelper() {
    }

    public static void search(Context context, CDOPhoneNumber number, CDOSearchProcessListener listener, boolean searchFromWic) {
        // The listener is set before the broadcast goes out, so it is in place when the answer
        // arrives.
        ManualSearchManager.getInstance(context).setListener(listener);
        // Each search gets a fresh IV, sent next to the ciphertext, because the receiver needs
        // both to decrypt.
        byte[] iv = CryptoUtil.generateIv();
        // setPackage keeps the broadcast inside this app.
        Intent intent = new Intent("com.calldorado.android.intent.SEARCH").setPackage(context.getPackageName())
                .putExtra("iv", iv)
                .putExtra("phone", Base64Util.encode(CryptoUtil.encrypt(number.getRawNumber().getBytes(), iv)))
                .putExtra("manualSearch", true)
                .putExtra("searchFromWic", searchFromWic);
        context.sendBroadcast(intent);
        // sendBroadcast only queues the intent, so onSearchSent does not mean a receiver has run.
        listener.onSearchSent();
    }
}
