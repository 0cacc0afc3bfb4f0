/*
 * Starts an external command and hands the resulting process to StreamEater together with the
 * given report source. An IOException from starting the process is logged with the command text
 * and not rethrown, so the thread running this task ends normally.
 */
package nortania;

import java.io.IOException;

class CommandRunner implements Runnable {
   final String[] command;
   final ReportSource output;
   final String commandText;
   final BrowserLauncher owner;

   CommandRunner(BrowserLauncher owner, String[] command, ReportSource output, String commandText) {
      this.owner = owner;
      this.command = command;
      this.output = output;
      this.commandText = commandText;
   }

   @Override
   public void run() {
      try {
         Process process = Runtime.getRuntime().exec(this.command);
         StreamEater.consumeProcessOutput(process, this.output);
      } catch (IOException e) {
         BrowserLauncher.LOG.error("Error launching command='" + this.commandText + "'", e);
      }
   }
}
