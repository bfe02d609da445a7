package core;

/**
 * The current sub-partner id and the last one reported to the server.
 */
public class SpidStore {
    private Spid current;
    /**
     * Kept apart from the current id so a changed id can be told from one already sent.
     */
    private String lastSentSpid;

    public Spid getCurrent() {
        return current;
    }

    public String getLastSentSpid() {
        return lastSentSpid;
    }

    public void setLastSentSpid(String lastSentSpid) {
        this.lastSentSpid = lastSentSpid;
    }

    /**
     * Immutable: a new id means a new Spid object.
     */
    public static class Spid {
        private final String spid;

        public Spid(String spid) {
            this.spid = spid;
        }

        public String getSpid() {
            return spid;
        }
    }
}
