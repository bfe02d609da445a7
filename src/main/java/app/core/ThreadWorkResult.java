package app.core;

/**
 * The last entry of the call log: number, duration in seconds, time and call type.
 */
public final class ThreadWorkResult {
    private final String number;
    private final long duration;
    private final long time;
    private final int type;

    /**
     * Plain value holder: nothing is checked, so number may be null and duration zero or negative
     * exactly as passed.
     */
    public ThreadWorkResult(String number, long duration, long time, int type) {
        this.number = number;
        this.duration = duration;
        this.time = time;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
