package app.core;

/**
 * Key schedule of PriorityBroadcaster's hidden strings. Those strings are not decoded in this
 * project, so the schedule is not rebuilt: advancing it fails.
 */
final class KeyScheduler {

    private KeyScheduler() {
    }

    /**
     * Always throws, whatever the arguments, so no caller may rely on it returning.
     */
    static void advance(char[] pad, char[] counter, int index) {
        throw new IllegalStateException("hidden string tables are not decoded");
    }
}
