package app.core;

/**
 * Position in a provider list that a waterfall is trying; its listeners move it on after a failure.
 */
public class AdIndexTracker {
    /**
     * Starts at 0, the first provider in the list.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
