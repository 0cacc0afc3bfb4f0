package nortania;

/**
 * A task with a name (shown as thread name and in logs).
 */
public interface NamedRunnable extends Runnable {
    String getName();
}
