/*
 * Contract for an action with an enabled flag, text, callback-based perform and key acceptance.
 */
package nortania;

public interface SyncAction {
	boolean isEnabled();

	String getText();

	void setText(String text);

	void perform(RequestKey key, Action3 callback);

	boolean accepts(RequestKey key);
}
