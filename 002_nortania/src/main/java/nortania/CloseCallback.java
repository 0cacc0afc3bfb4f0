package nortania;

/**
 * Is called when something (a search bar, a popup) has been closed.
 */
public interface CloseCallback {
    void execute();
}
