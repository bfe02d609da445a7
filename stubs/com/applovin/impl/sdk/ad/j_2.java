// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk.ad;

import java.util.concurrent.atomic.AtomicBoolean;

public class j_2 {
    private final AtomicBoolean rewardReported = new AtomicBoolean();

    public AtomicBoolean af() {
        return rewardReported;
    }
}
