package com.calldorado.android.actionreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cdoserver.CallerIdServer;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.chain.ActionHandler;
import com.calldorado.android.db.dao.EventDao;
import com.calldorado.android.service.JobHost;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.data.Search;
import com.calldorado.util.ViewUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller-ID module's jobs, each started by the broadcast that Android delivers to
 * ActionReceiver, with the caller-ID server replacement running on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobHost.class)
public class ActionReceiverTest {
    private static final String ACTION = "com.calldorado.android.intent.";

    private Application app;
    private CallerIdServer server;

    @Before
    public void setUp() throws Exception {
        // each test has a new Application: the module's process singletons start again with it
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        ReflectionHelpers.setStaticField(EventDao.class, "instance", null);
        ReflectionHelpers.setStaticField(XMLAttributes.class, "instance", null);
        ActionHandler.searchInProgress = false;
        app = RuntimeEnvironment.getApplication();
        server = CallerIdServer.start(8418);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent phoneState(String state, String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private ClientConfig config() {
        return CalldoradoApplication.getInstance(app).getClientConfig();
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            paths.add(request.optString("path"));
        }
        return paths;
    }

    @Test
    public void initSdkHandshakesWithTheManifestAccount() {
        send(new Intent(ACTION + "INITSDK"));

        assertEquals("batterysaver-cdo-1", server.requests().get(0).optString("accountId"));
        assertTrue(config().isHandshakeDone());
        assertNotEquals("0", config().getClid());
    }

    @Test
    public void incomingCallIsLookedUpOnTheServerAndEndsInTheAftercall() throws Exception {
        ViewUtils.setEulaAccepted(app, true);
        send(new Intent(ACTION + "INITSDK"));

        send(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+4533221100"));
        for (int i = 0; i < 200 && !"Jensen Plumbing".equals(CalldoradoApplication.getInstance(app).getWicController().getName()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Jensen Plumbing", CalldoradoApplication.getInstance(app).getWicController().getName());
        assertEquals("4533221100", server.requests().get(1).optString("phone"));

        send(phoneState(TelephonyManager.EXTRA_STATE_IDLE, null));
        assertEquals(CallerIdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jensen Plumbing", Search.getDisplayName(config().getSearch()));
    }
}
