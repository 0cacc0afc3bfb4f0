/*
 * Works out the four absolute directories the application runs from: the application root, its
 * "default" subfolder, the settings directory and the launch directory. The create method picks
 * the settings directory from the prefixed "settings" system property, expanded by
 * readInstallationDir, or else from launchDir/exeName. It then writes the chosen absolute path
 * back into that same property. The private constructor only accepts absolute paths. Getters
 * expose the values, and getAppBundleDir maps a macOS root inside an .app bundle back to the
 * bundle itself.
 */
package nortania;

import java.io.File;
import java.text.ParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the application root, the directory with default files, the settings directory and the launch directory.
 */
public final class AppPaths2 {
	/**
	 * Application root from BootloaderSupport.findAppRoot; every other derived path in create and
	 * createWithDirs is built from it or from launchDir.
	 */
	private final File appRoot;
	private final File userDir;
	private final File settingsDir;
	private final File launchDir;
	/**
	 * True when the chosen settings directory equals the default launchDir/exeName directory, as
	 * computed in create and createWithDirs.
	 */
	private final boolean relocated;

	/**
	 * readInstallationDir runs before the property is overwritten, so it sees the raw, unexpanded
	 * value. For example, with no "settings" property, launch dir /opt/x and exeName "app", the
	 * settings directory becomes /opt/x/app and the flag is true.
	 */
	public static @NotNull AppPaths2 create( final String exeName, File launchDir ) {
		File appRoot = BootloaderSupport.findAppRoot();
		File userDir = new File( appRoot, "default" );
		File defaultSettingsDir = new File( launchDir, exeName );
		File settingsDir;
		File loadedSettingsDir = readInstallationDir();
		if (loadedSettingsDir != null) {
			settingsDir = loadedSettingsDir;
		} else {
			settingsDir = defaultSettingsDir;
		}

		// Replaces the raw property value with the resolved absolute path, so later readers of the
		// property see the final directory.
		System.setProperty( getSettingsPropertyName(), settingsDir.getAbsolutePath() );

		AppPaths2 appPaths = new AppPaths2( appRoot, userDir, settingsDir, settingsDir.equals( defaultSettingsDir ), launchDir );

		if (appPaths == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return appPaths;
		}
	}

	/**
	 * Same construction as create but with caller-supplied directories, and without touching
	 * system properties.
	 */
	public static AppPaths2 createWithDirs( File settingsDir, File defaultSettingsDir, File launchDir ) {
		File appRoot = BootloaderSupport.findAppRoot();
		File userDir = new File( appRoot, "default" );
		return new AppPaths2( appRoot, userDir, settingsDir, settingsDir.equals( defaultSettingsDir ), launchDir );
	}

	public static String getSettingsPropertyName() {
		return SystemProperties.prefixKey( "settings" );
	}

	@NotNull
	public static File getDefaultSettingsDir() {
		// AppPaths.getSettingsRoot is read inside resolveUnderSettings, so this result follows
		// whatever root AppPaths reports at call time.
		File settingsDir = resolveUnderSettings( AppPaths.getDefaultSettingsName() );
		if (settingsDir == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return settingsDir;
		}
	}

	@NotNull
	public static File resolveUnderSettings( @NotNull String dirName ) {
		if (dirName == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else {
			File resolvedFile = BootloaderSupport.resolvePath( AppPaths.getSettingsRoot(), dirName );
			if (resolvedFile == null) {
				throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
			} else {
				return resolvedFile;
			}
		}
	}

	@Nullable
	public static File readInstallationDir() {
		// A null return means the property is absent, and create then falls back to the default
		// directory.
		String rawValue = SystemProperties.getPrefixedProperty( "settings", null );
		if (rawValue == null) {
			return null;
		} else {
			File installationDir = BootloaderSupport.findAppRoot();

			try {
				// Publishes the application root as the prefixed "installation" property before
				// expansion, so the template may refer to it through SystemPropertyResolver.
				System.getProperties().put( SystemProperties.prefixKey( "installation" ), installationDir.getAbsolutePath() );
				String path = TemplateParser.expand( rawValue, new SystemPropertyResolver() );
				// Made absolute here so the constructor's isAbsolute check holds for a relative
				// result.
				return (new File( path )).getAbsoluteFile();
			} catch (ParseException e) {
				// A malformed template is treated like an absent property, so create falls back to
				// the default directory.
				return null;
			}
		}
	}

	private AppPaths2( final @NotNull File appRoot, final @NotNull File userDir, final @NotNull File settingsDir, final boolean relocated, final @NotNull File launchDir ) {
		if (appRoot == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "0" ) );
		} else if (userDir == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
		} else if (settingsDir == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "2" ) );
		} else if (launchDir == null) {
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "4" ) );
		} else {
			// A relative launchDir would also make the default settings dir relative, so callers
			// must pass absolute paths.
			Assertions.check( appRoot.isAbsolute() );
			Assertions.check( userDir.isAbsolute() );
			Assertions.check( settingsDir.isAbsolute() );
			Assertions.check( launchDir.isAbsolute() );
			this.appRoot = appRoot;
			this.userDir = userDir;
			this.settingsDir = settingsDir;
			this.relocated = relocated;
			this.launchDir = launchDir;
		}
	}

	@NotNull
	public File getAppRoot() {
		File appRoot = this.appRoot;
		if (appRoot == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return appRoot;
		}
	}

	@NotNull
	public File getUserDir() {
		File userDir = this.userDir;
		if (userDir == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return userDir;
		}
	}

	@NotNull
	public File getSettingsDir() {
		File settingsDir = this.settingsDir;
		if (settingsDir == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return settingsDir;
		}
	}

	/**
	 * Only on macOS. A root ending in ".app/Contents/Resources" (e.g.
	 * /Applications/X.app/Contents/Resources) yields /Applications/X.app, and one ending in
	 * ".app/Contents" yields its parent. Every other case returns null, which leaves Restarter
	 * without a macOS launcher.
	 */
	public File getAppBundleDir() {
		if (Platform.isMac()) {
			String path = this.appRoot.getAbsolutePath();
			if (path.endsWith( ".app/Contents/Resources" )) {
				return this.appRoot.getParentFile().getParentFile();
			}

			if (path.endsWith( ".app/Contents" )) {
				return this.appRoot.getParentFile();
			}
		}

		return null;
	}

	public boolean isRelocated() {
		return this.relocated;
	}

	@NotNull
	public File getLaunchDir() {
		File launchDir = this.launchDir;
		if (launchDir == null) {
			throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
		} else {
			return launchDir;
		}
	}
}
