/*
 * Callback interface through which update code reports progress, build number, individual files
 * and final results. FileFetcher calls reportProgress with the current download index and the
 * total count.
 */
package nortania;

import java.util.Date;

public interface UpdateReporter extends ProgressListener2 {
    boolean isUpToDate(String arg1, Date arg2);

    void reportBuild(String arg1, int arg2);

    void reportProgress(String arg1, int arg2, int arg3);

    void reportFile(String arg1, String arg2, int arg3, boolean arg4);

    void reportResult(UpdateResult arg1, String arg2, String arg3);
}
