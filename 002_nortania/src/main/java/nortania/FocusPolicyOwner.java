/*
 * Exposes a single FocusPolicy value for any object that carries one.
 */
package nortania;

public interface FocusPolicyOwner
{
	FocusPolicy getFocusPolicy();
}
