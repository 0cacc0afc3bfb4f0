package nortania;

/**
 * Is told when one of its shells has been activated.
 */
public interface ShellOwner {
    void onEvent();
}
