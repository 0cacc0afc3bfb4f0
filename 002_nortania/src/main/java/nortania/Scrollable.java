/*
 * Reports, as two booleans, whether scrolling up and down is possible.
 */
package nortania;

public interface Scrollable
{
	boolean canScrollUp();

	boolean canScrollDown();
}
