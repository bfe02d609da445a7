package androidx.work.impl.utils.b;

import java.util.concurrent.Executor;

/**
 * Forwards every execute call to c_2.postToMainThread, so tasks run on the main looper.
 */
class b_2 implements Executor {
    final c_2 executor;

    b_2(c_2 executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        this.executor.postToMainThread(runnable);
    }
}
