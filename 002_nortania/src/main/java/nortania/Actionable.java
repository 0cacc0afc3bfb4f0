/*
 * Contract for a command: canExecute gates it and execute performs it.
 */
package nortania;

public interface Actionable {
    boolean canExecute();

    void execute();
}
