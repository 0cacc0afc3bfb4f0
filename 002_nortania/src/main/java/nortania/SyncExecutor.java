/*
 * Runs sync work for panel values and exposes the list that SyncRunnable notifies of changes.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

interface SyncExecutor {

    void execute( @NotNull SyncPanel2 panel2, @NotNull Object panel1, @NotNull Handler callback );

    ObservableList getScheduler();

    void executeWithCallback( @NotNull Object value, @NotNull SyncPanel2 source, @NotNull Runnable action );

}
