/*
 * Replaces enqueue on the platform job scheduler so queued work runs inside tests. The call
 * returns RESULT_SUCCESS at once and posts a task to the main looper. That task builds the job's
 * service, passes the work item's intent to onHandleWork and destroys the service. Work therefore
 * runs only when a test idles the main looper, in enqueue order, each item on a new service
 * instance.
 */
package com.calldorado.android.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The host's job scheduler: runs enqueued work on its JobIntentServiceCDO2 service once the main
 * looper gets to it.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobHost extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                @SuppressWarnings("unchecked")
                Class<JobIntentServiceCDO2> service = (Class<JobIntentServiceCDO2>) Class.forName(job.getService().getClassName());
                ServiceController<JobIntentServiceCDO2> controller = Robolectric.buildService(service).create();
                controller.get().onHandleWork(work.getIntent());
                controller.destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return JobScheduler.RESULT_SUCCESS;
    }
}
