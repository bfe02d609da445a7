package core;

import com.calldorado.data.InitializedApps;

/**
 * The initialized apps of the device; the first of them holds the priority.
 */
public class ScreenPriority {
    private InitializedApps initializedApps;

    public InitializedApps getInitializedApps() {
        return initializedApps;
    }

    public void setInitializedApps(InitializedApps initializedApps) {
        this.initializedApps = initializedApps;
    }

    public int getCurrentPriority() {
        // 0 when nothing is stored or the list is empty; otherwise only the first app's priority
        // counts.
        return initializedApps == null || initializedApps.getApps().isEmpty() ? 0 : initializedApps.getApps().get(0).getPriority();
    }
}
