/*
 * Declares a single no-argument refresh operation for implementers.
 */
package nortania;

public interface Refreshable {

    void refresh();
}
