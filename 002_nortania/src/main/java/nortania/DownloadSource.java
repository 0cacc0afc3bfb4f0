/*
 * Immutable pair of a download URL and an integer priority, both fixed at construction and
 * returned by plain getters.
 */
package nortania;

import java.net.URL;

public class DownloadSource {
    private final URL url;
    private final int priority;

    public DownloadSource(URL url, int priority) {
        this.url = url;
        this.priority = priority;
    }

    public URL getUrl() {
        return this.url;
    }

    public int getPriority() {
        return this.priority;
    }
}
