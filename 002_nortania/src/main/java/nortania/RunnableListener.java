/*
 * Observer for a worker thread: told when the queue runs empty, and before and after each
 * runnable.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface RunnableListener {

    void onIdle();

    void onStart( @NotNull Runnable runnable );

    void onFinish( @NotNull Runnable runnable );

}
