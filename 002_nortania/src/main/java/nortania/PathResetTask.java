/*
 * Runs on the UI thread after a cancelled comparison and clears both chosen directories unless a
 * comparison root already exists.
 */
package nortania;

class PathResetTask implements Runnable {
    final ComparisonFactory factory;

    PathResetTask(final ComparisonFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        if (factory.session.getRootComparison() == null) {
            factory.session.leftDirectory = null;
            factory.session.rightDirectory = null;
        }
    }
}
