/*
 * Callback told which path is being worked on; ComparePreviewTask passes null when its run ends.
 */
package nortania;

public interface ProgressListener {
    void onProgress(RepositoryPath path);
}
