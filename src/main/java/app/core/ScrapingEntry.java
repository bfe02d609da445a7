/*
 * Holds a URL, a data source and a match string that the constructor sets and only getters expose,
 * since there are no setters.
 */
package app.core;

public final class ScrapingEntry {

    private String matchString;

    private String url;
    private String dataSource;

    /**
     * Arguments come in url, dataSource, matchString order, which differs from the order the
     * fields are declared in.
     */
    public ScrapingEntry(String url, String dataSource, String matchString) {
        this.url = url;
        this.dataSource = dataSource;
        this.matchString = matchString;
    }

    public final String getMatchString() {
        return matchString;
    }

    public final String getUrl() {
        return url;
    }

    public final String getDataSource() {
        return dataSource;
    }

    @Override
    public final String toString() {
        // The text ends with a newline, so joining several entries prints each one on its own
        // line.
        return "ScrappingEntry { " + "url = '" + url + '\'' +
                ", dataSource = '" + dataSource + '\'' +
                ", matchString = '" + matchString + '\'' +
                '}' + '\n';
    }
}
