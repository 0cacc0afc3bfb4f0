/*
 * Background task that requests the download URL for one build on the owner's update channel and
 * reads the response to the end. I/O failures are only logged.
 */
package nortania;

import java.io.IOException;
import java.net.URL;

class DownloadTask implements Runnable {
    final int build;
    final UpdateChecker2 owner;

    DownloadTask(UpdateChecker2 owner, int build) {
        this.owner = owner;
        this.build = build;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // The URL is the channel string with the build number appended directly, e.g. build
            // 812 gives channel + "812".
            URL url = new URL(owner.channel + this.build);
            ConnectionUtils.consume(ProxyConnector.openConnection(url, owner.updater.getConnectionSettings(), owner.updater.getProxyFor(null)));
        } catch (IOException e) {
            UpdateChecker2.updateCheckKey.error(e.getMessage());
        }
    }
}
