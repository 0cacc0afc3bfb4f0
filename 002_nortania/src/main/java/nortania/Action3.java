package nortania;

/**
 * A continuation: what to do once a step (a save, a prompt, a compare) has completed,
 * and what to do when the step was cancelled or declined instead.
 */
public abstract class Action3 implements Runnable {
    /**
     * Does nothing in either case.
     */
    public static final Action3 NONE = new Action3() {
    };

    /**
     * The step has completed: go on.
     */
    public void execute() {
    }

    /**
     * The step was cancelled or declined: stop here.
     */
    public void cancel() {
    }

    @Override
    public void run() {
        execute();
    }
}
