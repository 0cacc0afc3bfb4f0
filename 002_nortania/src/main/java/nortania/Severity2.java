/*
 * Severity levels given to license notices. ExpiryCheck publishes its expiry notices as WARNING.
 */
package nortania;

public enum Severity2
{
	ERROR,
	WARNING,
	INFO
}
