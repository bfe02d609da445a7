package androidx.work.impl.utils.b;

import java.util.concurrent.Executor;

/**
 * Forwards every execute call to c_2.f, so tasks run on the main looper.
 */
class b_2 implements Executor {
    final c_2 this$0;

    b_2(c_2 executor) {
        this.this$0 = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        this.this$0.f(runnable);
    }
}
