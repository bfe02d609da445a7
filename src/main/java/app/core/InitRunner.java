package app.core;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.util.ActivityBlockUtil;

/**
 * Starts the caller-ID module once its account is known: sends the init request, whose reply
 * is the handshake and the server configuration.
 */
public final class InitRunner {

    private InitRunner() {
    }

    public static void run(Context context) {
        Intent request = new Intent();
        request.putExtras(ActivityBlockUtil.buildBundle(context, "init"));
        // The request is only queued here, and the reply arrives later through InitReceiver.
        CalldoradoCommunicationService.enqueue(context, request, "InitReceiver");
        // Stores the send time, not the time of the reply.
        CalldoradoApplication.getInstance(context).setInitState(System.currentTimeMillis());
    }
}
