/*
 * Builds request intents for the communication service. requestSync asks for the "config" bundle
 * and tags the request with its caller. requestPackageSync asks for the "packages" bundle. Each
 * request is queued under its own receiver name.
 */
package core;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.util.ActivityBlockUtil;

/**
 * Asks the caller-ID server for a fresh configuration, or for the package list of this device.
 */
public class SyncTrigger {

    public void requestSync(Context context, String tag) {
        Intent request = new Intent();
        request.putExtras(ActivityBlockUtil.buildBundle(context, "config"));
        // The caller's tag goes under "from", the same extra key that ReplyBroadcaster uses.
        request.putExtra("from", tag);
        CalldoradoCommunicationService.enqueue(context, request, "SyncReceiver");
    }

    public void requestPackageSync(Context context) {
        Intent request = new Intent();
        request.putExtras(ActivityBlockUtil.buildBundle(context, "packages"));
        CalldoradoCommunicationService.enqueue(context, request, "PackageSyncReceiver");
    }
}
