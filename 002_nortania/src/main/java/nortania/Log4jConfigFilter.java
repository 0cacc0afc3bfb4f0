/*
 * Transformer applied while StartupSupport.extractResource copies the log4j configuration. When
 * DebugUtils.debugUtilsLoaded is set, text starting with "log4j.rootLogger=" is replaced by a
 * fixed INFO console-and-file root logger. All other text passes unchanged.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class Log4jConfigFilter implements Transformer {
	public String filterLog4jConfig( @NotNull String config ) {
		if (config == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else if (DebugUtils.debugUtilsLoaded && config.startsWith( "log4j.rootLogger=" )) {
			config = "log4j.rootLogger=INFO, console, file";
		}

		return config;
	}

	@Override
	public Object transform( Object value ) {
		return this.filterLog4jConfig( (String)value );
	}
}
