/*
 * Runs a Producer as a Runnable and stores either its result or the error it throws. getResult
 * shares the monitor, so it waits for a run in progress, and it rethrows an error wrapped in
 * BugException.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class BackgroundTask implements Runnable {
  private final Producer task;
  private Object result;
  private Throwable error;
  private boolean started;
  private boolean done;

  public BackgroundTask(@NotNull Producer task) {
    this.task = task;
  }

  @Override
  public synchronized void run() {
    started = true;
    try {
      result = task.create();
    } catch (Throwable e) {
      error = e;
    }
    done = true;
  }

  public synchronized Object getResult() {
    if(error != null) throw new BugException(error);
    return result;
  }
}
