/*
 * The three focus behaviours; the checkbox panel handles only NONE and FOCUS_NEXT_CHANGE.
 */
package nortania;

public enum FocusPolicy
{
	NONE,
	FOCUS_NEXT_CHANGE,
	FOCUS_CHANGED_EDITOR
}
