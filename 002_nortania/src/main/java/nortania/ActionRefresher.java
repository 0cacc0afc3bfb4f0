/*
 * Wraps an action so that running it calls the action's updateEnabled, wherever a Runnable is
 * accepted.
 */
package nortania;

class ActionRefresher implements Runnable {
    final ActionBase action;

    ActionRefresher(final ActionBase action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.updateEnabled();
    }

}
