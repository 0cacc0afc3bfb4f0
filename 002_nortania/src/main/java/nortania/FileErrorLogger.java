/*
 * RevealInFinder subclass whose reveal-failure hook records the IOException in BugReportDialog's
 * static log rather than passing it on. It keeps a reference to its owning dialog.
 */
package nortania;

import java.io.File;
import java.io.IOException;

class FileErrorLogger extends RevealInFinder
{
  final BugReportDialog owner;

  FileErrorLogger(BugReportDialog owner, ReportSource source)
  {
    super(source);
    this.owner = owner;
  }

  protected void onRevealError(IOException ex, File file)
  {
    BugReportDialog.log.error(ex);
  }
}
