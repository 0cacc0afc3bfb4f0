/*
 * Declares the two platform steps for starting the updater: writing the launcher script and
 * running a program with elevated rights. LinuxUpdaterLauncher implements both.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface UpdaterLauncher
{
	/**
	 * Returns the written script file. When appBundle is null, the implementations shown write no
	 * application restart into it.
	 */
	File createLauncherScript(
		@NotNull String programArgs,
		@Nullable File appBundle,
		@NotNull File appBundle2,
		@NotNull File jreDir,
		@NotNull File tempDirectory,
		@NotNull File resultFile,
		@NotNull File outputFile,
		@NotNull File marker,
		@NotNull File cleanupFile
	) throws IOException;

	/**
	 * Blocks until the started process ends; cancellation and failure are reported by exceptions.
	 */
	void runWithElevation(
		@NotNull File elevation,
		@NotNull File runScript,
		@NotNull File appBundle,
		@NotNull File tempDirectory,
		@NotNull File resultFile,
		@NotNull File outputFile,
		@NotNull File errorFile,
		@NotNull File markerFile,
		@NotNull File updaterMarkerFile,
		@NotNull UpdateManifest progress,
		@NotNull File logFile
	) throws IOException, InterruptedException;
}
