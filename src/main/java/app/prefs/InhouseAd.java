package app.prefs;

/**
 * An in-house ad as the back end sends it: "html" ads carry their page, others an image src; clickUrl is
 * opened on a tap.
 */
public class InhouseAd {
    /**
     * Null when the reply could not be read, because parse then hands on a blank ad.
     */
    public String campType;
    public String html;
    public String src;
    public String clickUrl;
}
