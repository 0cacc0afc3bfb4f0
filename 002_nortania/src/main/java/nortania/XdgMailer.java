/*
 * Starts xdg-email to open a mail composer with a recipient and an optional subject, body and
 * attachment. sendEmail builds the argument list, runCommand logs it, starts the process and hands
 * its output streams to StreamEater. The call returns once the draining threads have started,
 * without waiting for the mail tool to exit.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class XdgMailer {
    private static final LeveledLog LOG = Logging.getLogger("q.linux.commands");

    public static void sendEmail(String to, String subject, String body, File file, ReportSource reportSource) throws IOException {
        if (to == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (reportSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        List<String> commands = new ArrayList();
        commands.add("xdg-email");
        // A null or empty subject or body leaves its option out entirely.
        if (subject != null && subject.length() > 0) {
            commands.add("--subject");
            commands.add(subject);
        }
        if (body != null && body.length() > 0) {
            commands.add("--body");
            commands.add(body);
        }
        // A file with an empty path is left out; otherwise it is attached by its absolute path.
        if (file != null && file.toString().length() > 0) {
            commands.add("--attach");
            commands.add(file.getAbsolutePath());
        }
        // The recipient comes last, after all options.
        commands.add(to);
        XdgMailer.runCommand(commands, reportSource);
    }

    private static void runCommand(List<String> commands, ReportSource reportSource) throws IOException {
        if (commands == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (reportSource == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        LOG.info(XdgMailer.describeCommand(commands));
        // Each list element becomes one argument with no shell in between, so a subject with
        // spaces stays a single argument.
        ProcessBuilder processBuilder = new ProcessBuilder(commands);
        Process process = processBuilder.start();
        StreamEater.consumeProcessOutput(process, reportSource);
    }

    private static String describeCommand(List<String> commands) {
        StringBuilder buf = new StringBuilder();
        buf.append("executing ");
        boolean started = false;
        for (String c : commands) {
            // Every argument after the first goes on its own indented line: "executing xdg-email",
            // then "  --subject", then "  Hi".
            if (started) {
                buf.append("\n  ");
            }
            buf.append(c);
            started = true;
        }
        return buf.toString();
    }
}
