// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
// The reward report for an ad: there is no reward server, so it sends nothing.
package com.applovin.impl.sdk;

import com.applovin.impl.sdk.ad.j_2;

public class s$ba implements Runnable {
    public s$ba(j_2 ad, L sdk) {
    }

    @Override
    public void run() {
    }
}
