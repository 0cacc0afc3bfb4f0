/*
 * Windows side of the install steps. It names the JRE directory, creates temp files, unpacks the
 * JRE by running the downloaded executable, writes a batch launcher for the new Java process, and
 * starts that launcher through an elevate binary copied from the installation source. The
 * launcher's path from createLauncherScript becomes the parameter runWithElevation passes to the
 * elevate binary.
 */
package nortania;

import com.miratra.q.swt.win.ShellExecute32;
import com.miratra.q.swt.win.ShellExecute64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

class WindowsInstallHelper implements FileTransfer2 {
    @Override
    @NotNull
    public RepositoryPath getJreDirectory() {
        return RepositoryPath.of("jre");
    }

    @Override
    public File createTempJreArchive(@NotNull final File tempDir) throws IOException {
        // The suffix is .exe because extractJre runs the archive as a program.
        return File.createTempFile("sy-jre", ".exe", tempDir);
    }

    @Override
    public void extractJre(
        @NotNull final File downloadFile,
        @NotNull final File updaterDir,
        @NotNull final ReportSource taskRunner
    ) throws ExecException {
        // Runs the downloaded file itself with the arguments x and -o followed by the updater
        // directory, with no space after -o; process output is tagged updater.
        ProcessRunner.executeForOutput(
            Arrays.asList(
                downloadFile.getAbsolutePath(),
                "x",
                "-o" + updaterDir.getAbsolutePath()
            ),
            "updater",
            taskRunner
        );
    }

    @Override
    @NotNull
    public File createLauncherScript(
        @NotNull String options,
        File javaStarterExeFile,
        @NotNull File installDir,
        @NotNull File jreDir,
        @NotNull File tempDir,
        @NotNull File resultFile,
        @NotNull File javaErrorLogFile,
        File settingsFileForGui,
        File updateModeFile
    ) throws IOException {
        boolean directExecution = javaStarterExeFile == null;

        final File jLauncherScript = File.createTempFile("sy-launcher", ".bat", tempDir);
        // The script is written in UTF-8 and closed by try-with-resources before its path is
        // returned.
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
            new FileOutputStream(jLauncherScript),
            StandardCharsets.UTF_8)))
        {
            // Only the options and the starter, install, JRE and temp paths are checked; the log,
            // result, settings and handle-file paths are not.
            final boolean containsNonAscii =
                FileUtils.containsNonAscii(options)
                    || (javaStarterExeFile != null && FileUtils.containsNonAscii(javaStarterExeFile.getPath()))
                    || FileUtils.containsNonAscii(installDir.getPath())
                    || FileUtils.containsNonAscii(jreDir.getPath())
                    || FileUtils.containsNonAscii(tempDir.getPath());

            if (containsNonAscii) {
                // Code page 65001 is UTF-8, so cmd reads the script's non-ASCII paths as written;
                // pure ASCII scripts keep the console's default code page.
                out.println("CHCP 65001");
            }

            // The handle file is deleted before Java starts.
            out.println("DEL \"" + updateModeFile.getAbsolutePath() + "\"");

            final File defaultJavaExecutable = new File(jreDir, "bin/java.exe");
            // The prefixed debug.launcher.javaExecutable property can replace jreDir's
            // bin/java.exe.
            final String javaExecutable = SystemProperties.getPrefixedProperty(
                "debug.launcher.javaExecutable", defaultJavaExecutable.getAbsolutePath());
            // Both stdout and stderr of the Java run go to javaErrorLogFile.
            out.println("\"" + javaExecutable + "\" " + options + " > \""
                + javaErrorLogFile.getAbsolutePath() + "\" 2>&1");

            // On a nonzero error level the script exits with 1, and it writes a result line first
            // only if the settings file exists; on success it exits with 0.
            out.println("IF NOT %errorlevel% == 0 (");
            out.println("  IF EXIST \"" + settingsFileForGui.getAbsolutePath() + "\" (");
            // The result line is comma-separated: the word java, the error level, a mode word
            // chosen from whether javaStarterExeFile is null, and the current version.
            out.println("    ECHO java,%errorlevel%," + (directExecution
                ? "elevated"
                : "direct")
                + "," + Notifications.getVersion() + " > \"" + resultFile.getAbsolutePath() + "\"");
            out.println("  )");
            out.println("  EXIT /B 1");
            out.println(")");
            out.println("EXIT /B 0");
        }

        return jLauncherScript;
    }

    @Override
    public void runWithElevation(
        @NotNull final File jLauncherFile,
        @NotNull final File updateModeFile,
        @NotNull final File jreDir,
        @NotNull final File installDir,
        @NotNull final File resultFile,
        final File progressFile,
        final File updaterDir,
        final File archiveFile,
        final File javaLogFile,
        final UpdateManifest manifest,
        final File installRoot
    ) throws IOException {
        // The manifest entry for bin/elevate.exe gives the name of the elevate binary inside
        // installRoot; a missing entry or name aborts with UpdateException.
        final UpdateContext elevateContainer = manifest.getFile(RepositoryPath.of("bin/elevate.exe"));
        final String elevateName;
        if (elevateContainer == null || (elevateName = elevateContainer.getName()) == null) {
            throw new UpdateException(
                "Installation source damaged.",
                "jre not found",
                "Could not find 'bin/elevate.exe'-entry in control file.",
                null,
                false,
                true);
        }

        // The binary goes to filePrefix.exe in installDir. If that name already exists, it goes to
        // a new temp file with the same prefix, so the existing file is not overwritten.
        File elevateBinaryFile = new File(installDir, InstallationUpdater.filePrefix + ".exe");
        if (elevateBinaryFile.isFile()) {
            elevateBinaryFile = File.createTempFile(InstallationUpdater.filePrefix, ".exe", installDir);
        }
        FileUtils.copyFile(new File(installRoot, Assertions.checkNotNull(elevateName)), elevateBinaryFile);

        final String elevateCmd = elevateBinaryFile.getAbsolutePath();

        String params = jLauncherFile.getAbsolutePath();
        // The launcher path is quoted only when it contains a space.
        if (params.indexOf(' ') >= 0) {
            params = '"' + params + '"';
        }

        final String dir = installDir.getAbsolutePath();

        Notifications.getLog().info("Executing (ShellExecute) [" + dir + "] " + elevateCmd + " " + params);

        InstallationUpdater.confirmExecution(elevateCmd);
        boolean success;
        // The ShellExecute variant is picked to match the platform's bitness.
        if (Platform.is64Bit()) {
            success = ShellExecute64.shellExecute(elevateCmd, params, dir);
        } else {
            success = ShellExecute32.shellExecute(elevateCmd, params, dir);
        }
        // A false result from ShellExecute surfaces as UpdateCancelledException.
        if (!success) {
            throw new UpdateCancelledException();
        }
    }
}
