package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A background job: does its work on a worker thread, reporting to the progress listener
 * and checking the cancel token, and returns what is to be done with its result on the
 * GUI thread (or null if there is nothing to do).
 */
public interface SortableFactory {
    ResultHandler2 create(@NotNull ProgressListener3 progress, @NotNull CancelToken cancelToken) throws CancelledException4;
}
