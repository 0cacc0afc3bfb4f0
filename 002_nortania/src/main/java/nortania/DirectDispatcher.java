/*
 * Runs each task at once on the calling thread, whatever the blocking flag says.
 */
package nortania;

final class DirectDispatcher implements RunnableDispatcher {

    DirectDispatcher() { }

    @Override
    public void execute(final boolean blocking, final Runnable toRun) {
        toRun.run();
    }
}
