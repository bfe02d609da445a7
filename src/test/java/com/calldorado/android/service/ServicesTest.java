/*
 * Covers two of the module's services. The first test gives CalldoradoCommunicationService two
 * work items through JobParameters whose queue methods are replaced, then checks both items
 * completed in order and each path came back in a broadcast. The second binds
 * CalldoradoClientService, makes one raw binder transaction and reads the greeting it returns.
 */
package com.calldorado.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.calldorado.android.CalldoradoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void queuedWorkIsHandledOneItemAtATimeInOrder() throws Exception {
        ReflectionHelpers.setStaticField(CalldoradoApplication.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        Queue<JobWorkItem> queue = new ArrayDeque<>(List.of(new JobWorkItem(new Intent().putExtra("path", "review")),
                new JobWorkItem(new Intent().putExtra("path", "spam-add"))));
        // Synchronized because the service may complete work on its own thread while the test
        // reads the list.
        List<String> completed = Collections.synchronizedList(new ArrayList<>());
        // the job as the system's job scheduler hands it to the service
        JobParameters job = new JobParameters(null, null, 8001, null, null, null, 0, false, false, false, null, null, null) {
            @Override
            public synchronized JobWorkItem dequeueWork() {
                return queue.poll();
            }

            @Override
            public void completeWork(JobWorkItem work) {
                completed.add(work.getIntent().getStringExtra("path"));
            }
        };
        CalldoradoCommunicationService service = Robolectric.buildService(CalldoradoCommunicationService.class).create().get();
        ((JobServiceEngine) service.mEngine).onStartJob(job);
        // Waits up to 500 times 10 ms for both items, then idles the looper so replies posted to
        // it are sent.
        for (int i = 0; i < 500 && completed.size() < 2; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("review", "spam-add"), completed);
        List<String> replies = new ArrayList<>();
        for (Intent reply : shadowOf(app).getBroadcastIntents()) {
            // Each reply carries the path of its request inside its requestBundle extra.
            replies.add(reply.getBundleExtra("requestBundle").getString("path"));
        }
        assertEquals(List.of("review", "spam-add"), replies);
    }

    @Test
    public void boundClientIsGreetedWithThisAppsId() throws Exception {
        IBinder binder = Robolectric.buildService(CalldoradoClientService.class).create().get().onBind(new Intent());
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token must match the binder's interface descriptor. readException throws if the
        // service reported an error, before the reply string is read.
        request.writeInterfaceToken("com.calldorado.ClientApi");
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, request, reply, 0);
        reply.readException();
        assertEquals("Hellow from yaw=com.app.batterysaver", reply.readString());
    }
}
