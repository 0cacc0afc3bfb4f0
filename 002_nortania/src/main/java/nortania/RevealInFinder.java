/*
 * Opens the platform's file manager with a given file selected. The constructor picks a command
 * template once: a configured property wins, otherwise Windows, Mac or one of three Linux
 * managers. reveal expands the ${filePath} or ${fileUri} placeholders through RevealVariables,
 * runs the command and hands its output streams to StreamEater on the executor. Subclasses react
 * to launch failures through onRevealError and to template parse errors through revealFallback.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

public abstract class RevealInFinder {
    private static final LeveledLog LOG = Logging.getLogger("sc.application.revealInFinder");
    /**
     * Runs the threads that drain the launched process's output and error streams.
     */
    private final ReportSource executor;
    /**
     * Null when no property is set and the platform is none of Windows, Mac or Linux; isAvailable
     * reports exactly this.
     */
    private final String commandLine;
    private final String managerName;

    protected abstract void onRevealError(IOException e, File file);

    protected RevealInFinder(ReportSource executor) {
        if (executor == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.executor = executor;
        // A configured command line keeps the generic name "file manager", since the manager it
        // starts is not known.
        String commandLine = SystemProperties.getPrefixedProperty("reveal.commandLine");
        String name = "file manager";
        if (commandLine == null) {
            if (Platform.isWindows()) {
                commandLine = "explorer.exe /select, ${filePath}";
                name = "Windows Explorer";
            } else if (Platform.isMac()) {
                commandLine = "/usr/bin/open --reveal ${filePath}";
                name = "Finder";
            } else if (Platform.isLinux()) {
                // Dolphin is preferred if installed, then Nemo; Nautilus is the last choice and is
                // used without checking that it exists.
                if (new File("/usr/bin/dolphin").isFile()) {
                    commandLine = "/usr/bin/dolphin --select -- ${fileUri}";
                    name = "Dolphin";
                } else if (new File("/usr/bin/nemo").isFile()) {
                    commandLine = "/usr/bin/nemo ${fileUri}";
                    name = "Nemo";
                } else {
                    commandLine = "/usr/bin/nautilus ${fileUri}";
                    name = "Nautilus";
                }
            }
        }
        this.commandLine = commandLine;
        this.managerName = name;
    }

    public final void reveal(File f) {
        if (f == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Calling reveal when isAvailable is false fails here, so callers should check isAvailable
        // first.
        Assertions.checkNotNull(this.commandLine);
        String filePath = f.getAbsolutePath();
        String[] command = null;
        try {
            // Placeholders resolve through RevealVariables, per file. The Windows and Mac
            // templates get the absolute path, while the Linux ones get the file URI.
            List<String> args = TemplateParser.split(this.commandLine, new RevealVariables(this, filePath, f), null);
            command = args.toArray(new String[args.size()]);
        } catch (ParseException e) {
            LOG.error("Error parsing command line: " + this.commandLine);
            // The base revealFallback does nothing, so without an override a bad template only
            // logs an error.
            this.revealFallback(this.commandLine, f);
            return;
        }
        StringBuilder cmdline = new StringBuilder();
        cmdline.append("Executing command:");
        for (String arg : command) {
            cmdline.append("\n");
            cmdline.append(arg);
        }
        LOG.info(cmdline.toString());
        try {
            Process process = Runtime.getRuntime().exec(command);
            // Output is drained in the background and reveal returns without waiting for the
            // process to exit.
            StreamEater.consumeProcessOutput(process, this.executor);
        } catch (IOException e) {
            LOG.error("Error revealing '" + filePath + "'", e);
            // Only failures to start the process reach onRevealError; the exit code of the started
            // command is never looked at.
            this.onRevealError(e, f);
        }
    }

    public boolean isAvailable() {
        return this.commandLine != null;
    }

    public String getManagerName() {
        return this.managerName;
    }

    /**
     * Hook for template parse errors; it receives the unparsable command line and the file.
     */
    protected void revealFallback(String commandLine, File f) {
    }
}
