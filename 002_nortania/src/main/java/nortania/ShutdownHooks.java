/*
 * Keeps a registry of shutdown hook threads and registers each one with the JVM runtime as well.
 * runShutdownHooks takes a snapshot of the registry and empties it under the lock. It then starts
 * every hook and joins each in turn, so the hooks run concurrently and the call returns after all
 * of them finish.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ShutdownHooks {
  private static final Set shutdownHooks = new HashSet();

  public static void register(@NotNull ShutdownHook hook) {
    synchronized(shutdownHooks) {
      shutdownHooks.add(hook);
    }

    Runtime.getRuntime().addShutdownHook(hook);
  }

  public static void runShutdownHooks() {
    List hooks;
    synchronized(shutdownHooks) {
      // Because the registry is cleared here, a second call finds no hooks to start.
      hooks = new ArrayList(shutdownHooks);
      shutdownHooks.clear();
    }

    LeveledLog log = Logging.getLogger("shutdown");
    log.info("Starting " + hooks.size() + " shutdown hook threads");
    Iterator iterator = hooks.iterator();

    Thread thread;
    while(iterator.hasNext()) {
      thread = (Thread)iterator.next();
      thread.start();
    }

    iterator = hooks.iterator();

    while(iterator.hasNext()) {
      thread = (Thread)iterator.next();

      try {
        thread.join();
      } catch (InterruptedException e) {
        // ignored, continue with the next hook
      }
    }

    log.info("done.");
  }
}
