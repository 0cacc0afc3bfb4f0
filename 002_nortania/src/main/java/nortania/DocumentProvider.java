/*
 * Supplies a repository path and builds a comparison result; building may end with a cancellation
 * exception.
 */
package nortania;

public interface DocumentProvider {

    RepositoryPath getPresenter();

    ComparisonResult createPresenter(boolean silentMode, CancelToken cancelToken) throws CancelledException4;
}
