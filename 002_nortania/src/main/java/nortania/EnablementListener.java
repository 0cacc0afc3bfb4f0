/*
 * Callback with no arguments, told that some control's enabled state changed.
 */
package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
public interface EnablementListener {
	void onChanged();
}
