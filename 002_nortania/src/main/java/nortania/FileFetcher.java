/*
 * Brings every file an UpdateManifest lists into a staging directory, then reports the outcome to
 * an UpgradeManager. run calls fetchFiles, which keeps files already staged with a matching hash
 * and copies matching ones from the install root. It then downloads the rest one at a time and
 * checks each file's hash. An I/O error that points to a bad source aborts the whole fetch. Other
 * failures are collected and passed to recordFailure; with no failures, installUpgrade is called.
 * cancel may be called from another thread and is polled during each download.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FileFetcher implements Runnable {

    private final File target;
    private final File directory;
    private final UpdateManifest manifest;
    private final UpgradeManager callback;
    private final UpdateReporter reporter;
    @NotNull
    private final ProxySettings connector;
    @NotNull
    private final ProxyCredentials options;
    /**
     * Written by cancel and read by CancellationChecker2, both while holding this fetcher's
     * monitor.
     */
    boolean cancelled;
    private static final LeveledLog log = Logging.getLogger("q.application.update");

    /**
     * Copies the whole response body into outputStream but never closes it: the caller owns the
     * stream and must close it. When agent is non-null the stream is opened through
     * ProxyConnector.openStream with the application user agent; otherwise it comes from a plain
     * proxied connection. Errors raised while opening propagate before anything is read.
     */
    public static void download(@NotNull final URL url, @NotNull final OutputStream outputStream, @NotNull ProxySettings connector, @NotNull ProxyCredentials options, @NotNull final CancelToken token, @Nullable final ShellProvider agent) throws IOException, CancelledException4 {
        log.debug("Connecting to " + url);
        final InputStream inputStream;
        if (agent != null) {
            inputStream = ProxyConnector.openStream(AppPaths.getUserAgent(), url, connector, options, agent);
        }
        else {
            inputStream = FileUtils.openInputStream(ProxyConnector.openConnection(url, connector, options));
        }

        try {
            // Copies in 64 KiB chunks (0x10000 bytes).
            final byte[] buf = new byte[0x10000];
            for (int read = inputStream.read(buf); read > 0; read = inputStream.read(buf)) {
                // Cancellation is checked after each read and before its write, so a cancelled
                // download stops within one chunk, and the chunk just read is discarded.
                if (token.isCancelled()) {
                    throw new CancelledException4();
                }

                outputStream.write(buf, 0, read);
            }

        }
        finally {
            // Flushes even when the copy failed or was cancelled. The nested finally still closes
            // the input stream if flush throws.
            try {
                outputStream.flush();
            }
            finally {
                inputStream.close();
            }
        }
    }

    public FileFetcher(
            @NotNull final File target, @NotNull File directory, @NotNull UpdateManifest manifest,
            @NotNull UpgradeManager callback, @NotNull UpdateReporter reporter, @NotNull final ProxySettings connector, @NotNull final ProxyCredentials options) {
        this.target = target;
        this.directory = directory;
        this.manifest = manifest;
        this.callback = callback;
        this.reporter = reporter;
        this.connector = connector;
        this.options = options;
    }

    @Override
    public void run() {
        try {
            // Collects entries whose download failed in a way that is worth retrying later, or
            // whose hash did not match.
            final Set<UpdateContext> fetchFailed = new HashSet<>();

            // fetchFiles returns false for a bad source or an unexpected I/O error. In that case
            // the fetch is abandoned rather than recorded as a failure.
            final boolean fetchAborted = !this.fetchFiles(fetchFailed);
            if (fetchAborted) {
                this.callback.abortFetch(this.target, this.reporter);
                return;
            }

            // The message lists each failed entry as product(url), separated by commas. For two
            // failures it reads "[p1(u1), p2(u2)]". The same text is logged and passed to
            // recordFailure.
            if (fetchFailed.size() > 0) {
                final StringBuilder buf = new StringBuilder();
                buf.append("Following files couldn't be fetched or have bad SHA: [");
                final Iterator it = fetchFailed.iterator();
                while (it.hasNext()) {
                    final UpdateContext meta = (UpdateContext)it.next();
                    buf.append(meta.getProduct() + "(" + meta.getUrl() + ")");
                    if (it.hasNext()) {
                        buf.append(", ");
                    }
                }
                buf.append("]");
                log.warn(buf.toString());

                this.callback.recordFailure(this.target, this.manifest, buf.toString(), this.reporter);
            }
            else {
                this.callback.installUpgrade(this.target, this.manifest, this.reporter);
            }
        }
        catch (final CancelledException4 e) {
            log.warn("Fetching for \'" + this.target.getAbsolutePath() + " cancelled.");
            this.callback.abortFetch(this.target, this.reporter);
        }
        finally {
            // Runs on every exit path, including aborts, cancellation and unchecked exceptions, so
            // the manager always drops this fetcher as its active fetch.
            this.callback.clearActiveFetch(this);
        }
    }

    @NotNull
    public File getTarget() {
        return this.target;
    }

    /**
     * Only sets the flag. Any running download notices it the next time it reads a chunk.
     */
    public void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }

    /**
     * Returns true when every entry was handled, even if some landed in fetchFailed. Returns false
     * to abort. CancelledException4 is not caught here and reaches run.
     */
    private boolean fetchFiles(final Set<UpdateContext> fetchFailed) throws CancelledException4 {
        // trimToNull turns a blank or missing property into null, and null means each entry's own
        // URL is used unchanged.
        final String baseUrl = StringUtils.trimToNull(SystemProperties.getPrefixedProperty("updateCheck.repositoryBaseUrl", ""));

        try {
            final List<UpdateContext> all = this.manifest.getSortedFiles();
            final List<Pair> downloads = new ArrayList<>();
            for (final UpdateContext file : all) {
                final RepositoryPath product = file.getProduct();
                final String name = file.getName();
                URL url = file.getUrl();
                final FileKind type = file.getKind();
                // Entries without a name or URL are not downloaded. For them, only the
                // archive-member kinds ARCHIVE_FILE, ARCHIVE_LINK and ARCHIVE_EXECUTABLE pass the
                // assertion.
                if (name != null && url != null) {
                    if (baseUrl != null) {
                        // keep only the file name part of the url and put it below the configured base url
                        String urlBaseStr = url.toString();
                        // The substring starts at the last slash, so it keeps the slash. With
                        // baseUrl "B" and a URL ending in "/dir/ab12.jar", newStr is "B/ab12.jar".
                        // If baseUrl already ends in "/", the result holds a double slash.
                        int pos = urlBaseStr.lastIndexOf("/");
                        String newStr = baseUrl + urlBaseStr.substring(pos);
                        url = new URL(newStr);
                    }

                    final File target = new File(this.directory, name);
                    // A staged file whose hash already equals the entry's description is kept, so
                    // a repeated fetch only downloads what is missing or wrong.
                    if (target.exists() && Comparisons.equal(BootloaderSupport.hashFile(target), file.getDescription())) {
                        continue;
                    }
                    // Only plain files and executables can be reused from the current
                    // installation, found under the install root at the product's relative path.
                    if (type == FileKind.FILE || type == FileKind.EXECUTABLE) {
                        final File existing = new File(BootloaderSupport.getInstallRoot(), product.getRelativePath());
                        if (existing.isFile() && Comparisons.equal(BootloaderSupport.hashFile(existing), file.getDescription())) {
                            log.info("Copying " + existing + " to " + target);
                            FileUtils.copyFile(existing, target);
                            continue;
                        }
                    }
                    // Downloads are gathered before any starts, so the progress report knows the
                    // total count from the first step.
                    downloads.add(new Pair(file, url));
                }
                else {
                    Assertions.check(type == FileKind.ARCHIVE_FILE || type == FileKind.ARCHIVE_LINK || type == FileKind.ARCHIVE_EXECUTABLE);
                }
            }

            // Progress is reported before each download with i running from 0 to numDownloads - 1.
            // With three downloads the reports are 0/3, 1/3 and 2/3.
            final int numDownloads = downloads.size();
            for (int i = 0; i < numDownloads; i++) {
                final Pair downloadItem = downloads.get(i);
                final UpdateContext meta = (UpdateContext)downloadItem.getFirst();
                final URL downloadItemSource = (URL)downloadItem.getSecond();
                final String name = meta.getName();
                this.reporter.reportProgress(Messages2.appendEllipsis("Fetching " + meta.getProduct()), i, numDownloads);
                final File target = new File(this.directory, name);
                try {
                    log.info("Reading " + target + " from " + downloadItemSource);
                    // try-with-resources closes the file before it is hashed below, so the hash
                    // covers the fully written file.
                    try (final FileOutputStream fos = new FileOutputStream(target)) {
                        // May throw an IOException, which takes the same path as any other
                        // download error.
                        DebugUtils.maybeThrowIOException(0.25);
                        download(downloadItemSource, fos, this.connector, this.options, new CancellationChecker2(this) , null);
                    }

                    // A hash mismatch is retryable: the entry is recorded, the bad file is
                    // deleted, and the loop goes on to the next download.
                    if (!Comparisons.equal(BootloaderSupport.hashFile(target), meta.getDescription())) {
                        log.warn("File " + target + " read from URL \'" + downloadItemSource + "\' does not match expected SHA; going to try again another time.");
                        fetchFailed.add(meta);
                        FileUtils.forceDelete(target);
                    }
                }
                catch (final IOException e2) {
                    log.warn("I/O-error encountered reading file " + target + " from URL \'" + downloadItemSource + "\': " + e2.getMessage());
                    // These exception types mean the host, URL or file cannot be reached at all,
                    // so the remaining downloads are skipped and the fetch is aborted.
                    final boolean badSource = e2 instanceof FileNotFoundException || e2 instanceof MalformedURLException || e2 instanceof SocketException || e2 instanceof UnknownHostException;
                    if (badSource) {
                        log.warn("... aborting the fetch.");
                        return false;
                    }
                    // Any other I/O error counts as transient, and the partial file is removed so
                    // it is not kept as a staged file next time.
                    log.warn("... going to try again another time.");
                    fetchFailed.add(meta);
                    FileUtils.forceDelete(target);
                }
            }

            // Reaching here means every entry was kept, copied, downloaded or recorded in
            // fetchFailed.
            return true;
        }
        catch (final IOException e) {
            log.warn(e.getMessage(), e);
            return false;
        }

    }
}
