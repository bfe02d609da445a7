/*
 * Serves a bound ClientApi binder whose getGreeting reports an ID kept in private shared
 * preferences. onCreate records the package name in a static field and then makes sure the ID
 * exists, writing "yaw=" plus that name only when the key is absent. getGreeting loads the
 * preferences itself if they are still null. Starting the service only logs and returns
 * START_STICKY.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.calldorado.ClientApi;
import com.calldorado.android.CalldoradoLog;

public class CalldoradoClientService extends Service {
    private static final String TAG = "CalldoradoClientService";
    private SharedPreferences mPrefs;
    private static String sPackageName;

    private final ClientApi.Stub mBinder = new ClientApi.Stub() {
        @Override
        public final String getGreeting() throws RemoteException {
            if (mPrefs == null) ensureCdoId();
            return "Hellow from " + mPrefs.getString("CDO_ID", "DEFAULT");
        }
    };

    private void ensureCdoId() {
        mPrefs = getSharedPreferences("CDO_TEST_PREFS", MODE_PRIVATE);
        if (!mPrefs.contains("CDO_ID")) {
            SharedPreferences.Editor editor = getSharedPreferences("CDO_TEST_PREFS", MODE_PRIVATE).edit();
            editor.putString("CDO_ID", "yaw=" + sPackageName);
            editor.commit();
            CalldoradoLog.d(TAG, "Adding CDO ID");
        }
        CalldoradoLog.d(TAG, "Calldorado service created from " + getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before ensureCdoId, which builds the stored ID from this static value.
        sPackageName = getPackageName();
        ensureCdoId();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CalldoradoLog.d(TAG, "Calldorado service onStartCommand from " + sPackageName);
        return START_STICKY;
    }
}
