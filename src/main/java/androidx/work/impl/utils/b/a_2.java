package androidx.work.impl.utils.b;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Splits work between a main-thread executor and a background executor wrapped in SerialExecutor.
 */
public interface a_2 {
    Executor getMainThreadExecutor();

    SerialExecutor getBackgroundExecutor();

    void executeOnBackgroundThread(Runnable r);
}
