/*
 * Callback with no arguments and no result, run through perform().
 */
package nortania;

public interface Action
{
	void perform();
}
