/*
 * Broadcast receiver that passes the stored ad to trackAppKilled, stops the service named by the
 * stored Intent through the stored activity, and then unregisters itself.
 */
package com.applovin.impl.adview.activity.a;

import android.content.Context;
import android.content.Intent;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.L;

import java.util.Map;

class b_2 implements AppLovinBroadcastManager.Receiver
{
    final l_2 e;
    final L a;
    final com.applovin.impl.sdk.ad.j_2 b;
    final AppLovinFullscreenActivity c;
    final Intent d;

    b_2(l_2 outer, L sdk, com.applovin.impl.sdk.ad.j_2 ad, AppLovinFullscreenActivity activity, Intent intent)
    {
        e = outer;
        a = sdk;
        b = ad;
        c = activity;
        d = intent;
    }

    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> map)
    {
        a.o().trackAppKilled(b);
        c.stopService(d);
        // Unregistering at the end means the receiver handles only one broadcast.
        a.ag().unregisterReceiver(this);
    }
}
