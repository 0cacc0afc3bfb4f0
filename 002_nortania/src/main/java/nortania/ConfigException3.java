/*
 * Checked exception created either from a message text or by wrapping another exception as its
 * cause.
 */
package nortania;

public class ConfigException3 extends Exception {
	public ConfigException3( String msg ) {
		super( msg );
	}

	public ConfigException3( Exception ex ) {
		super( ex );
	}
}
