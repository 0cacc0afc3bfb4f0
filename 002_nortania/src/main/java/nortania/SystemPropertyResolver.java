/*
 * Transformer that maps a variable name to the system property of that name, or null when unset.
 * readInstallationDir hands it to TemplateParser.expand, so settings templates can refer to system
 * properties, including the prefixed "installation" one set just before.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SystemPropertyResolver implements Transformer {
	public String lookup( @NotNull String variableName ) {
		if (variableName == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			return System.getProperties().getProperty( variableName );
		}
	}

	@Override
	public Object transform( Object value ) {
		return this.lookup( (String)value );
	}
}
