/*
 * Routes URL opening through one shared launcher object. That object is a BrowserOpener over
 * ReportSources.DEFAULT when the class loads, and setInstance can replace it. The static browse
 * method delegates to whichever instance is current. Subclasses implement browseUrl and can use
 * two helpers: launch runs an external command and blocks until it exits, while launchAsync hands
 * a CommandRunner to a ReportSource to execute. Both helpers log the command in a bracketed,
 * quoted form before starting it.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class BrowserLauncher {
   protected static final LeveledLog LOG = Logging.getLogger("q.browserLauncher");
   private static BrowserLauncher instance;

   public abstract boolean browseUrl(String url);

   /**
    * Reads the shared field at call time, so a setInstance call affects every later browse call.
    */
   public static boolean browse(@NotNull String url) {
      return instance.browseUrl(url);
   }

   public static BrowserLauncher getInstance() {
      return instance;
   }

   public static void setInstance(@NotNull BrowserLauncher instance2) {
      instance = instance2;
   }

   protected BrowserLauncher() {
   }

   /**
    * Returns without waiting. The command text is formatted once here, and the same string goes
    * into the log and into the CommandRunner together with this launcher and the report source.
    */
   protected void launchAsync(@NotNull ReportSource reportSource, String... command) {
      final String line = formatCommand(command);
      LOG.info("Launching command='" + line + "'");
      reportSource.execute(new CommandRunner(this, command, reportSource, line));
   }

   /**
    * Returns true only when the process starts and exits with status 0. A failure to start
    * (IOException) or an interrupted wait is logged and gives false.
    */
   protected boolean launch(String... command) {
      String line = this.formatCommand(command);
      LOG.info("Launching command='" + line + "'");

      try {
         Process process = Runtime.getRuntime().exec(command);

         try {
            int result = process.waitFor();
            return result == 0;
         } catch (InterruptedException e) {
            LOG.error("Error launching command='" + line + "'", e);
         } finally {
            // Runs on every path once exec has succeeded, including after a normal exit.
            process.destroy();
         }
      } catch (IOException e) {
         LOG.error("Error launching command='" + line + "'", e);
      }

      return false;
   }

   /**
    * Builds a log-friendly form of the command. For example, {"open", "a b"} becomes ["open", "a
    * b"], and an empty array gives []. The flag named first is false until one argument has been
    * written, so it actually marks that a separator is needed. Arguments are inserted as they are.
    */
   private String formatCommand(String[] command) {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      boolean first = false;
      
      for(String arg : command) {
         if (first) {
            builder.append(", ");
         }

         builder.append('"');
         builder.append(arg);
         builder.append('"');
         first = true;
      }

      builder.append("]");
      return builder.toString();
   }

   static {
      instance = new BrowserOpener(ReportSources.DEFAULT);
   }
}
