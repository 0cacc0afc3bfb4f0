/*
 * Provides the macOS side of the updater: locating and unpacking the bundled JRE, writing the
 * launcher script, and running a program with administrator rights through osascript. The scripts
 * follow the Linux ones. Failures go to resultFile as comma-separated lines, and the exit code
 * tells the Java side whether the user cancelled (126), something failed (any other non-zero code)
 * or everything succeeded (0). After a successful elevation the app bundle is opened again with
 * /usr/bin/open.
 */
package nortania;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class OsxUpdaterLauncher implements FileTransfer2
{
	@NotNull
	@Override
	public RepositoryPath getJreDirectory()
	{
		// This is the JRE location relative to the application bundle root.
		RepositoryPath path = RepositoryPath.of("Contents/Resources/jre");
		if (path==null)
		{
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return path;
	}

	@Override
	public File createTempJreArchive(@NotNull File directory) throws IOException
	{
		if (directory==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Only creates an empty temporary file in directory. Its .tar.gz suffix matches the tar
		// -xzf call in extractJre.
		return File.createTempFile("sy-jre", ".tar.gz", directory);
	}

	@Override
	public void extractJre(
		@NotNull File from,
		@NotNull File to,
		@NotNull ReportSource source
		) throws ExecException
	{
		if (from==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (to==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (source==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		// Unpacks the archive with the system tar into the existing target directory. tar's output
		// is logged as a warning.
		String result = ProcessRunner.executeForOutput(
			Arrays.asList("tar", "-xzf", from.getAbsolutePath(), "-C", to.getAbsolutePath()),
			"updater",
			source
		);
		Notifications.getLog().warn("extracting jre: "+result);
	}

	@Override
	public File createLauncherScript(
		@NotNull String programArgs,
		@Nullable File appBundle,
		@NotNull File appBundle2,
		@NotNull File jreDir,
		@NotNull File tempDirectory,
		@NotNull File resultFile,
		@NotNull File outputFile,
		File marker,
		File cleanupFile
		) throws IOException
	{
		if (programArgs==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (appBundle2==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (jreDir==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (tempDirectory==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (resultFile==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		if (outputFile==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
		}

		// As on Linux, direct only selects the label written on a java failure.
		boolean direct = appBundle!=null;
		File script = File.createTempFile("sy-launcher", ".sh", tempDirectory);
		try (PrintWriter w = new PrintWriter(new FileWriter(script)))
		{
			w.println("rm \""+cleanupFile.getAbsolutePath()+"\"");
			// -XstartOnFirstThread makes the JVM run main on the process's first thread, which
			// macOS GUI toolkits require.
			w.println("\""+SystemProperties.getPrefixedProperty("debug.launcher.javaExecutable",new File(jreDir,"bin/java").getAbsolutePath())+"\" -XstartOnFirstThread "+  programArgs +" > \""+outputFile.getAbsolutePath()+"\" 2>&1");
			w.println("retcode=$?");
			w.println("if [ $retcode != 0 ] ; then");
			// On a non-zero java exit the marker decides between java and updater as the stage.
			// The script then exits 31, which runWithElevation maps to a cancellation.
			w.println("    if [ -f \""+marker.getAbsoluteFile()+"\" ] ; then");
			w.println("      echo \"java,$retcode,"+  (direct?"direct":"elevated") +","+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("    else ");
			w.println("      echo \"updater,$retcode,"+  (direct?"direct":"elevated") +","+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("    fi");
			w.println("  exit 31");
			w.println("fi");

			if (appBundle!=null)
			{
				// Unlike Linux, appBundle only decides whether a restart happens. The bundle
				// opened, after a 2-second pause, is appBundle2. A failed open is recorded but
				// still exits 0.
				w.println("/bin/sleep 2");
				w.println("/usr/bin/open \""+appBundle2.getAbsolutePath()+"\"");
				w.println("retcode2=$?");
				w.println("if [ $retcode2 != 0 ] ; then");
				w.println("  echo \"smartgit,$retcode2,"+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
				w.println("  exit 0");
				w.println("fi");
			}

			w.println("exit 0");
		}

		if (!script.setExecutable(true))
		{
			throw new IOException("Could not set executable-flag for '"+script.getAbsolutePath()+"'.");
		}

		if (script==null)
		{
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return script;
	}

	@Override
	public void runWithElevation(
		@NotNull File elevation,
		@NotNull File runScript,
		@NotNull File appBundle,
		@NotNull File tempDirectory,
		@NotNull File resultFile,
		@NotNull File outputFile,
		File errorFile,
		File markerFile,
		File updaterMarkerFile,
		UpdateManifest progress,
		File logFile
		) throws IOException, InterruptedException
	{
		if (elevation==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (runScript==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (appBundle==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (tempDirectory==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (resultFile==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (outputFile==null)
		{
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}

		File script = File.createTempFile("sy-elevation", ".sh", tempDirectory);
		try (PrintWriter w = new PrintWriter(new FileWriter(script)))
		{
			// osascript runs the given shell command, which starts elevation and echoes ok, with
			// administrator privileges. Stdout and stderr are captured together in output so the
			// checks below can read the error text.
			w.println("output=$(/usr/bin/osascript -e 'do shell script \"\\\""+elevation.getAbsolutePath()+"\\\" & echo \\\"ok\\\"\" with administrator privileges' 2>&1)");
			w.println("retcode=$?");
			// Output containing "ancel" followed by "(-128)", the AppleScript user-cancelled
			// error, counts as a cancelled password prompt and exits 126.
			w.println("if [[ \"$output\" == *\"ancel\"*\"(-128)\"* ]] ; then");
			w.println("  exit 126");
			// The checks run in order: output other than ok exits 1 (osascript1), an existing
			// marker file exits 2 (osascript2), an existing updater marker exits 3 (osascript3),
			// and a 31 becomes 126. For example, output "ok" with the marker file present writes
			// osascript2,0,<version> and exits 2.
			w.println("elif [ ! \"$output\" == \"ok\" ] ; then");
			w.println("  echo \"osascript1,$retcode,"+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("  exit 1");
			w.println("elif [ -f \""+markerFile.getAbsoluteFile()+"\" ] ; then");
			w.println("  echo \"osascript2,$retcode,"+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("  exit 2");
			w.println("elif [ -f \""+updaterMarkerFile.getAbsoluteFile()+"\" ] ; then");
			w.println("  echo \"osascript3,$retcode,"+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("  exit 3");
			w.println("elif [ $retcode -eq 31 ] ; then");
			w.println("  exit 126");
			w.println("fi");
			// The app is reopened only when every check passes. A failed open is written to
			// resultFile, but the script still exits 0.
			w.println("/bin/sleep 2");
			w.println("/usr/bin/open \""+appBundle.getAbsolutePath()+"\"");
			w.println("retcode2=$?");
			w.println("if [ $retcode2 != 0 ] ; then");
			w.println("   echo \"smartgit,$retcode2,"+Notifications.getVersion()+"\" > \""+resultFile.getAbsolutePath()+"\"");
			w.println("fi");
			w.println("exit 0");
		}

		if (!script.setExecutable(true))
		{
			throw new IOException("Could not set executable-flag for '"+script.getAbsolutePath()+"'.");
		}

		ProcessBuilder process = new ProcessBuilder();
		process.command("/bin/bash");
		process.command(script.getAbsolutePath());
		// The script's output and errors go to the caller's files, and the temp directory is the
		// working directory.
		process.redirectOutput(outputFile);
		process.redirectError(errorFile);
		process.directory(tempDirectory);

		int result = InstallationUpdater.startProcess(process).waitFor();
		// 126 becomes UpdateCancelledException. Any other non-zero code, such as 3 from the
		// updater marker, becomes a non-restartable UpdateException naming that code.
		if (result==126)
		{
			throw new UpdateCancelledException();
		}
		else if (result!=0)
		{
			throw new UpdateException(
				"Launching updater failed.",
				"launching OSX updater failed: "+result,
				"The process could not be started.",
				null,
				false,
				true
			);
		}
	}
}
