package com.calldorado.android.ad;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;

/**
 * Loads the caller-ID ads from Android 8 on, as a job that carries the reason of the load; the loaded
 * ad goes to the ad buffer, for the after-call screen.
 */
public class AdLoadingJobService extends JobService {
    private static final int JOB_ID = 8002;

    public static void start(Context context, String reason) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("reason", reason);
        // The job id comes from the trigger. Scheduling the same trigger again replaces its
        // pending job, while the other triggers' jobs are kept.
        JobInfo job = new JobInfo.Builder(getJobId(AdResultSet.Trigger.of(reason)), new ComponentName(context, AdLoadingJobService.class))
                .setOverrideDeadline(0).setExtras(extras).build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    /**
     * One job a trigger, so a call's load does not replace a recovery's.
     */
    public static int getJobId(AdResultSet.Trigger trigger) {
        // 8002 plus the ordinal: CALL 8002, END_CALL 8003, RECOVERED 8004. Other jobs of the app
        // must not use these ids.
        return JOB_ID + trigger.ordinal();
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        String reason = params.getExtras().getString("reason");
        CalldoradoLog.d("AdLoadingJobService", "load for " + reason);
        new AdLoader(this, new AdLoader.Callback() {
            @Override
            public void onAdLoaded(AdResultSet adResultSet) {
                if (adResultSet != null) {
                    CalldoradoApplication.getInstance(AdLoadingJobService.this).getAdBuffer().add(adResultSet);
                }
                // false: the work is done and the job is not rescheduled.
                jobFinished(params, false);
            }
        }, AdResultSet.Trigger.of(reason));
        // true: the job goes on after this returns, until jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: a stopped job is not retried.
        return false;
    }
}
