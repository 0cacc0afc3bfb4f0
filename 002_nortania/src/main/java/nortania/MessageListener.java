/*
 * Receiver of text messages; NONE discards everything it is given.
 */
package nortania;

public interface MessageListener {
    public static final MessageListener NONE = new NullMessageListener();

    void print(String text);
}
