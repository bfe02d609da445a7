package core;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the module's screens that a server reply has been applied.
 */
public class ReplyBroadcaster {
    /**
     * Sent through LocalBroadcastManager, so only receivers in this process hear it.
     */
    public static final String REPLY_PROCESSED = "com.calldorado.android.intent.REPLY_PROCESSED";

    /**
     * The tag goes in the "from" extra so receivers can tell which reply was applied.
     */
    public static void send(Context context, String tag) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(REPLY_PROCESSED).putExtra("from", tag));
    }
}
