package com.calldorado.android.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.calldorado.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helper for processing work that is scheduled on a JobScheduler on devices
 * running {@link android.os.Build.VERSION_CODES#O} and above, and runs through a normal
 * call to {@link Service#onStartCommand(Intent, int, int)} with a background
 * thread on previous devices.
 */
public abstract class JobIntentServiceCDO2 extends Service {
    /**
     * Interface for the actual implementation.
     */
    interface WorkItem {
        /**
         * Returns the intent describing this work.
         */
        Intent getIntent();

        /**
         * Tell the item that the work has been completed.
         */
        void complete();
    }
    interface CompatEngine {
        /**
         * Return a generic IBinder for interacting with this compat engine.
         */
        IBinder getCompatBinder();

        /**
         * Retrieve the next pending {@link WorkItem} for this engine.  If
         * there is no work, null is returned.
         */
        WorkItem takeWork();
    }
    /**
     * Bridges the platform JobServiceEngine to CompatEngine. mRunningParams is guarded by mLock;
     * null means no job is running, so takeWork returns null and complete does nothing.
     */
    final class JobEngine extends JobServiceEngine implements JobIntentServiceCDO2.CompatEngine {
        final JobIntentServiceCDO2 service;
        final Object mLock = new Object();
        JobParameters mRunningParams;

        JobEngine(JobIntentServiceCDO2 service) {
            super(service);
            this.service = service;
        }

        @Override
        public IBinder getCompatBinder() {
            return getBinder();
        }

        @Override
        public boolean onStartJob(JobParameters params) {
            // Returning true keeps the job open while the dequeue task drains it on a background
            // thread.
            mRunningParams = params;
            service.ensureTaskRunning();
            return true;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            // stopCurrentWork always returns true, which asks JobScheduler to reschedule the rest.
            // Clearing the params under the lock makes later complete calls no-ops.
            boolean result = service.stopCurrentWork();
            synchronized (mLock) {
                mRunningParams = null;
            }
            return result;
        }

        /**
         * Dequeue some work. This method catches and logs any exception thrown
         * and returns null in that case.
         */
        @Override
        public WorkItem takeWork() {
            try {
                JobWorkItem item;
                // Dequeueing under mLock keeps it from racing with onStopJob clearing
                // mRunningParams.
                synchronized (mLock) {
                    if (mRunningParams == null) {
                        return null;
                    }
                    item = mRunningParams.dequeueWork();
                }
                if (item != null) {
                    // This lets Parcelable extras of app classes unparcel inside onHandleWork.
                    item.getIntent().setExtrasClassLoader(service.getClassLoader());
                    return new JobIntentServiceCDO2.JobEngine.EngineWorkItem(item);
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any exception is logged and treated as no more work, which ends the dequeue
                // loop.
                ViewUtils.logEvent(
                        JobIntentServiceCDO2.this,
                        "cdo_dequeue_security_exception",
                        ViewUtils.LogTarget.firebase,
                        e.getMessage()
                );
                return null;
            }
        }

        final class EngineWorkItem implements WorkItem {
            private final JobWorkItem jobWorkItem;

            EngineWorkItem(JobWorkItem jobWorkItem_) {
                jobWorkItem = jobWorkItem_;
            }

            @Override
            public Intent getIntent() {
                return jobWorkItem.getIntent();
            }

            @Override
            public void complete() {
                // This uses the same lock as onStopJob, so completeWork is never called on params
                // that were already released.
                synchronized (mLock) {
                    if (mRunningParams != null) {
                        try {
                            mRunningParams.completeWork(jobWorkItem);
                        } catch (Exception e) {
                            ViewUtils.logEvent(
                                    JobIntentServiceCDO2.this,
                                    "cdo_completework_exception",
                                    ViewUtils.LogTarget.firebase,
                                    e.getMessage()
                            );
                        }
                    }
                }
            }
        }
    }
    /**
     * stopSelf(startId) stops the service only if startId is the latest start. A later queued
     * start keeps it alive until that item completes too.
     */
    final class CompatWorkItem implements WorkItem {
        private final Intent intent;
        private final int startId;

        CompatWorkItem(Intent intent_, int startId_) {
            intent = intent_;
            startId = startId_;
        }

        @Override
        public Intent getIntent() {
            return intent;
        }

        @Override
        public void complete() {
            stopSelf(startId);
        }
    }
    /**
     * Handles items one at a time: onHandleWork, then complete. It stops at the first null. Both
     * finish callbacks run onProcessorFinished on the main thread.
     */
    final class DequeueTask extends AsyncTask<Void, Void, Void> {
        @Override protected Void doInBackground(Void... params) {
            WorkItem work;

            while ((work = dequeueCompatWork()) != null) {
                onHandleWork(work.getIntent());
                work.complete();
            }
            return null;
        }
        @Override protected void onCancelled(Void aVoid) {
            onProcessorFinished();
        }
        @Override protected void onPostExecute(Void aVoid) {
            onProcessorFinished();
        }
    }
    /**
     * Used before Android O. The launch lock, with a 60 s timeout, covers the gap between
     * startService and onCreate. The run lock is held while the service runs. Neither is reference
     * counted, so one release undoes repeated acquires.
     */
    static final class CompatWorker extends Worker {
        private final Context appContext;
        private final PowerManager.WakeLock launchWakeLock;
        private final PowerManager.WakeLock runWakeLock;
        boolean mRunning;
        boolean mLaunchPending;

        CompatWorker(Context context, ComponentName component) {
            super(component);
            appContext = context.getApplicationContext();
            // Two wake locks: the launch wake lock is acquired with a timeout,
            // the run wake lock without one.
            PowerManager pm = ((PowerManager)context.getSystemService(Context.POWER_SERVICE));
            launchWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    component.getClassName() + ":launch");
            launchWakeLock.setReferenceCounted(false);
            runWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    component.getClassName() + ":run");
            runWakeLock.setReferenceCounted(false);
        }

        @Override
        void enqueue(Intent work) {
            Intent intent = new Intent(work);
            intent.setComponent(mComponent);
            // startService returns null when the service cannot be found; no wake lock is taken
            // then.
            if (appContext.startService(intent) != null) {
                synchronized (this) {
                    // Only the first enqueue per start sets the flag. onStartReceived, called from
                    // onStartCommand, clears it.
                    if (!mLaunchPending) {
                        mLaunchPending = true;
                        if (!mRunning) {
                            // If the service is not actively running, we need to keep it active
                            // long enough for our work to be dispatched. Here we acquire a wake
                            // lock that ensures the device will stay awake for another 60s to
                            // wait for the service to start.
                            launchWakeLock.acquire(60*1000);
                        }
                    }
                }
            }
        }

        @Override
        public void onStartReceived() {
            synchronized (this) {
                mLaunchPending = false;
            }
        }

        /**
         * Called from onDestroy. It marks the service not running, so the next enqueue takes a
         * launch wake lock again.
         */
        @Override
        public void onProcessingFinished() {
            synchronized (this) {
                // A still pending launch keeps the launch wake lock for another 60s;
                // the run wake lock is released.
                if (mLaunchPending) {
                    launchWakeLock.acquire(60 * 1000);
                }
                mRunning = false;
                runWakeLock.release();
            }
        }

        @Override
        public void onProcessingStarted() {
            synchronized (this) {
                // Only the first call in a running period takes the run lock.
                if (!mRunning) {
                    mRunning = true;
                    // We are now starting the actual service to do some work, so can
                    // release any existing wake lock.
                    runWakeLock.acquire();
                    launchWakeLock.release();
                }
            }
        }
    }
    /**
     * Used on Android O and above. Every enqueue adds a JobWorkItem to the one job built for this
     * component and jobId. A deadline of 0 lets it run as soon as possible.
     */
    static final class JobWorker extends Worker  {
        private final JobInfo jobInfo;
        private final JobScheduler jobScheduler;

        JobWorker(Context context, ComponentName component, int jobId) {
            super(component);
            // Runs before the JobInfo is built, so the job always uses the ID the worker was fixed
            // to.
            ensureJobId(jobId);
            jobInfo = new JobInfo.Builder(jobId, mComponent)
                    .setOverrideDeadline(0)
                    .build();
            jobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(
                    Context.JOB_SCHEDULER_SERVICE);
        }

        @Override
        void enqueue(Intent work) {
            jobScheduler.enqueue(jobInfo, new JobWorkItem(work));
        }
    }
    /**
     * There is one Worker per component, cached in sWorkerMap. The first job ID sticks: first 1000
     * then 1001 throws IllegalArgumentException.
     */
    static abstract class Worker {
        final ComponentName mComponent;
        boolean mHasJobId;
        int mJobId;

        Worker(ComponentName component) {
            mComponent = component;
        }

        abstract void enqueue(Intent work);

        public void onProcessingStarted() {
        }

        public void onStartReceived() {
        }

        public void onProcessingFinished() {

        }

        void ensureJobId(int jobId) {
            if (!mHasJobId) {
                mHasJobId = true;
                mJobId = jobId;
            } else if (mJobId != jobId) {
                throw new IllegalArgumentException("Given job ID " + jobId
                        + " is different than previous " + mJobId);
            }
        }

    }
    /**
     * True if {@link #stopCurrentWork()} has been called.
     */
    boolean mStopped = false;

    /**
     * Returns the job engine's binder on {@link android.os.Build.VERSION_CODES#O} and above,
     * null otherwise.
     */
    @Override public IBinder onBind(Intent intent) {
        // mEngine is null before Android O, or when JobEngine creation threw in onCreate.
        if (mEngine != null) {
            return mEngine.getCompatBinder();
        }
        return null;
    }

    /**
     * The currently running compat task.  Only accessed from main thread, dispatching
     * to worker thread.
     */
    DequeueTask mCurrentTask;
    /**
     * Releases the compat worker's run wake lock.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // mCompatWorker is null on Android O and above.
        if (mCompatWorker != null) {
            mCompatWorker.onProcessingFinished();
        }
    }

    final ArrayList<CompatWorkItem> mCompatQueue;
    /**
     * Worker we are communicating with, either compat or real.
     */
    Worker mCompatWorker;


    /**
     * Only devices before Android O get a compat queue.
     */
    public JobIntentServiceCDO2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mCompatQueue = null;
        } else {
            mCompatQueue = new ArrayList<>();
        }
    }


    private static JobIntentServiceCDO2.Worker getWorker(Context context, ComponentName component,
                                                           boolean hasJobId, int jobId) {
        // The cache means the first call fixes the worker type and job ID for the component.
        JobIntentServiceCDO2.Worker w = sWorkerMap.get(component);
        if (w == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only the pre-O path in onCreate passes hasJobId false, so this throw is not
                // reached from there.
                if (!hasJobId) {
                    throw new IllegalArgumentException("Can't be here without a job id");
                }
                w = new JobIntentServiceCDO2.JobWorker(context, component, jobId);
            } else {
                w = new JobIntentServiceCDO2.CompatWorker(context, component);
            }
            sWorkerMap.put(component, w);
        }
        return w;
    }

    /**
     * Enqueue a new unit of work to be executed.  Depending on the version of
     * the OS, this will either schedule the work to be dispatched as a job or
     * start the service directly.
     *
     * @param context The Context in which this is being called.
     * @param cls     The concrete class the implemented the job.
     * @param jobId   A unique ID for this work.  This must match across all invocations
     *                of {@link #enqueueWork}.
     * @param work    The Intent of work to enqueue.
     */
    public static void enqueueWork(Context context, Class cls, int jobId, Intent work) {
        ComponentName component = new ComponentName(context, cls);
        if (work == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        // sLock serializes worker creation and enqueue across threads and callers.
        synchronized (sLock) {
            JobIntentServiceCDO2.Worker w = getWorker(context, component, true, jobId);
            w.ensureJobId(jobId);
            w.enqueue(work);
        }
    }

    /**
     * Makes sure a task is running that dispatches the pending
     * {@link #onHandleWork} calls on a background thread.
     */
    final void ensureTaskRunning() {
        // At most one DequeueTask exists at a time; a new one starts only after the previous one
        // finished.
        if (mCurrentTask == null) {
            mCurrentTask = new JobIntentServiceCDO2.DequeueTask();
            // The thread pool keeps the drain loop from waiting behind other AsyncTasks on the
            // serial executor.
            mCurrentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Called serially on a background thread for each work item delivered to the service.
     *
     * @param intent The intent describing the work to now be processed.
     */
    protected abstract void onHandleWork(Intent intent);

    /**
     * Called on the main thread when the dequeue task has finished or was cancelled;
     * starts a new task if compat work is still queued.
     */
    final void onProcessorFinished() {
        if (mCompatQueue != null) {
            // Clearing the task and checking the size under the queue lock catches items added
            // after the loop saw an empty queue.
            synchronized (mCompatQueue) {
                mCurrentTask = null;
                if (mCompatQueue != null && mCompatQueue.size() > 0) {
                    ensureTaskRunning();
                }
            }
        }
    }

    /**
     * Pull out the next work item for this JobIntentService. Returns null if there
     * are no more items to dispatch.
     */
    final JobIntentServiceCDO2.WorkItem dequeueCompatWork() {
        if (mEngine != null) {
            return mEngine.takeWork();
        } else {
            synchronized (mCompatQueue) {
                if (mCompatQueue.size() > 0) {
                    // FIFO order: items are handled in the order onStartCommand added them.
                    return mCompatQueue.remove(0);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Tell the current work stop, because we are exiting.
     * @return Always true.
     */
    final boolean stopCurrentWork() {
        if (mCurrentTask != null) {
            // mInterruptOnStop is false by default, so a running onHandleWork is not interrupted.
            // onCancelled then replaces onPostExecute.
            mCurrentTask.cancel(mInterruptOnStop);
        }
        mStopped = true;
        return true;
    }

    static final Object sLock = new Object();
    boolean mInterruptOnStop = false;
    JobIntentServiceCDO2.CompatEngine mEngine;
    static final HashMap<ComponentName, JobIntentServiceCDO2.Worker> sWorkerMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // A failure is only logged; mEngine then stays null and onBind returns null.
                mEngine = new JobIntentServiceCDO2.JobEngine(this);
                mCompatWorker = null;
            } catch (Exception e) {
                ViewUtils.logEvent(
                        this,
                        "cdo_new_JobServiceEngineImpl_exception",
                        ViewUtils.LogTarget.firebase,
                        e.getMessage()
                );
            }
        } else {
            mEngine = null;
            ComponentName cn = new ComponentName(this, this.getClass());
            // hasJobId false is allowed here because this branch runs only before Android O.
            synchronized (sLock) {
                mCompatWorker = getWorker(this, cn, false, 0);
            }
            // The service is now running, so the launch lock is swapped for the run lock.
            mCompatWorker.onProcessingStarted();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mCompatQueue != null) {
            // The start has arrived, so the pending launch is cleared.
            mCompatWorker.onStartReceived();
            synchronized (mCompatQueue) {
                // A restart can deliver a null intent; an empty one is used so onHandleWork never
                // gets null.
                if (intent == null) intent = new Intent();
                mCompatQueue.add(new JobIntentServiceCDO2.CompatWorkItem(intent, startId));
                ensureTaskRunning();
            }
            // Intents whose items have not called stopSelf are redelivered if the process is
            // killed. On Android O and above, work arrives through JobScheduler instead.
            return START_REDELIVER_INTENT;
        }
        return START_NOT_STICKY;
    }

}
