/*
 * Runs the step queued by ResultDispatcher: it sets the dispatcher's filter state to the reported
 * repository path.
 */
package nortania;

class ResultRunnable implements Runnable {

    final RepositoryPath path;
    final ResultDispatcher dispatcher;

    ResultRunnable(ResultDispatcher dispatcher, RepositoryPath path) {
        this.dispatcher = dispatcher;
        this.path = path;
    }

    @Override
    public void run() {
        dispatcher.filter.setFilter(path);
    }
}
