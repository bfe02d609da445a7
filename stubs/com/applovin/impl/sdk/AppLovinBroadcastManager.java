// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
// Nothing registers a receiver here, so unregistering has nothing to remove.
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AppLovinBroadcastManager {
    public interface Receiver {
        void onReceive(Context context, Intent intent, Map<String, Object> map);
    }

    public void unregisterReceiver(Receiver receiver) {
    }
}
