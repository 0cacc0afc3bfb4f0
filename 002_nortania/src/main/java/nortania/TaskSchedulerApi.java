/*
 * Starts named cancellable tasks and cancels the running ones.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface TaskSchedulerApi {

    void schedule( @NotNull TaskSource task );

    void cancel();

}
