/*
 * A single action with no arguments, run by DialogManager.notifyListeners.
 */
package nortania;

public interface Task {

    public void execute();
}
