package app.stats;

/**
 * Counts the ad requests sent in this process.
 */
public class AdSessionTracker {
    /**
     * Starts at zero in every process.
     */
    private static int requests;

    public static void trackAdRequest() {
        requests++;
    }
}
