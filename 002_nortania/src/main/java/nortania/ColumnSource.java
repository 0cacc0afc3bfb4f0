package nortania;

/**
 * A progress display that also carries the cancel state of the job it shows.
 */
public interface ColumnSource extends ProgressListener3, CancelToken {
}
