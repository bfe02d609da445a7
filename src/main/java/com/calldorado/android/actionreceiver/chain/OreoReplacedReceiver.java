package com.calldorado.android.actionreceiver.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.CalldoradoLog;
import com.calldorado.util.ActivityBlockUtil;
import com.calldorado.util.ViewUtils;

public class OreoReplacedReceiver extends BroadcastReceiver {
    public static final String TAG = OreoReplacedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // getAction must be non-null here, as equals is called on it.
        if(action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if(ViewUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
                    CalldoradoLog.d(TAG, "Running!");
                    ActivityBlockUtil.setup(context, TAG);
                }
            }
        }
    }
}
