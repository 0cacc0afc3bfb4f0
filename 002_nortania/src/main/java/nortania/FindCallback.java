/*
 * Lets TextFinder report a miss or ask before wrapping around the document.
 */
package nortania;

public interface FindCallback {
	void showNotFound();

	void confirm(final boolean forward, final Runnable callback);
}
