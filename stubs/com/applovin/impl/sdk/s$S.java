// Stand-in for the AppLovin SDK internals (com.applovin.impl, 9.x), not the real SDK: only the members the app calls.
// The task manager: a task runs at once on the caller's thread, whatever its queue.
package com.applovin.impl.sdk;

public class s$S {
    public enum a_2 { MAIN, REWARD }

    public void a(Runnable task, a_2 queue) {
        task.run();
    }
}
