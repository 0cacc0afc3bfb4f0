package nortania;

import java.io.File;

/**
 * The restarter of the installation: on Linux the launcher is the start script in the installation's bin folder.
 */
final class ShellScriptLocator extends Restarter {
	ShellScriptLocator( final AppContainer container, final AppPaths2 appPaths, final DisplayContext displayContext, final int port ) {
		super( appPaths, container.getPreferences(), port );
	}

	@Override
	protected File findLauncher( final File applicationRoot ) {
		File script = new File( applicationRoot, "bin/" + AppPaths.getProductId().toLowerCase() + ".sh" );
		return script.isFile() ? script : null;
	}
}
