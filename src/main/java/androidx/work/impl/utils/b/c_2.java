package androidx.work.impl.utils.b;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * The main-thread executor posts to a Handler bound to the main looper. Background work goes
 * through the SerialExecutor wrapper built in the constructor.
 */
public class c_2 implements a_2 {
    /**
     * The field initializer runs before the constructor body, but b_2 only stores the reference,
     * so this early use of this is harmless.
     */
    private final Executor mMainThreadExecutor = new b_2(this);
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final SerialExecutor mBackgroundExecutor;

    public c_2(Executor backgroundExecutor) {
        this.mBackgroundExecutor = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.mMainThreadExecutor;
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return this.mBackgroundExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        this.mBackgroundExecutor.execute(runnable);
    }

    /**
     * Posts the runnable to the main-thread queue and returns at once, so the runnable never runs
     * inline.
     */
    public void postToMainThread(Runnable runnable) {
        this.mMainThreadHandler.post(runnable);
    }
}
