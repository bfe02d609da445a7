package androidx.work.impl.utils.b;

import androidx.work.impl.utils.i_2;

import java.util.concurrent.Executor;

/**
 * Splits work between a main-thread executor and a background executor wrapped in i_2.
 */
public interface a_2 {
    Executor Ga();

    i_2 getBackgroundExecutor();

    void d(Runnable r);
}
