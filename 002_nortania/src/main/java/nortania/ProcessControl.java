package nortania;

/**
 * Handle of a started child process, given to {@link ProcessObserver#processStarted}.
 */
public interface ProcessControl {
}
