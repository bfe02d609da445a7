package com.calldorado.analytics;

/**
 * One stat of the caller-ID module: an event name and the count it adds.
 */
public class StatsEvent {
    final String name;
    final long timestamp;
    final String origin;
    final String value;

    /**
     * value must be an integer as text, because addEvent adds Integer.parseInt(value) to the
     * name's count.
     */
    public StatsEvent(String name, long timestamp, String origin, String value) {
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        this.value = value;
    }
}
