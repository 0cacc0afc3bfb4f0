/*
 * Choices for how the position among changes is handled.
 */
package nortania;

public enum ChangeNavigationMode {
	NONE, PRESERVE, TO_LAST_CHANGE, TO_FIRST_CHANGE;
}
