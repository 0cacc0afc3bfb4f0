package nortania;

/**
 * A thread that runs {@link #runHook} on shutdown. Register it with {@link ShutdownHooks#register};
 * {@link #start} only starts the thread the first time it is called.
 */
public abstract class ShutdownHook extends Thread {
  protected abstract void runHook();

  private boolean        started;

  protected ShutdownHook() {
    super("Shutdown-hook");
  }

  @Override
  public synchronized void start() {
    if (started) return;
    started = true;
    super.start();
  }

  @Override
  public void run() {
    runHook();
  }
}
