/*
 * Subclasses are daemon threads that block on ActionHandler.searchLock while searchInProgress is
 * true, then run onRun; Pool holds the pending workers and lists them by name.
 */
package app.core;

import com.calldorado.android.actionreceiver.chain.ActionHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named worker that waits until the running search has been answered, then runs its task.
 */
public abstract class NamedRunnable extends Thread {

    public NamedRunnable(String name) {
        super(name);
        // Set in the constructor, before start, so a waiting worker does not keep the process
        // alive.
        setDaemon(true);
    }

    public final String getTaskName() {
        return getName();
    }

    protected abstract void onRun();

    protected void onInterrupt() {
    }

    @Override
    public final void run() {
        try {
            // The wait sits in a loop inside the lock, so a spurious wakeup goes back to waiting;
            // other code must notify on searchLock when the search ends.
            synchronized (ActionHandler.searchLock) {
                while (ActionHandler.searchInProgress) {
                    ActionHandler.searchLock.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting calls onInterrupt and skips onRun entirely.
            onInterrupt();
            return;
        }
        onRun();
    }

    /**
     * The workers that are still pending.
     */
    public static final class Pool extends CopyOnWriteArrayList<NamedRunnable> {
        public String describe() {
            // Tasks named a and b give "[a b ]", with a trailing space before the bracket.
            StringBuilder names = new StringBuilder("[");
            for (NamedRunnable task : this) {
                names.append(task.getTaskName()).append(' ');
            }
            return names.append(']').toString();
        }
    }
}
