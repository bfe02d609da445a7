// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
package com.applovin.impl.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppKilledService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
