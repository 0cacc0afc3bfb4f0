/*
 * Opens a mail client for a message whose address, subject, body and attachment come from
 * subclasses. A mailto URI is built with the subject and body URL-encoded. The platform then
 * decides the route: Linux passes the separate parts and the attachment to XdgMailer, macOS runs
 * the open command on the URI, and other systems hand the URI to SWT's Program.launch.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the default mail client with a prepared e-mail.
 */
public abstract class MailAction
  extends ActionBase
{
  private static final LeveledLog log = Logging.getLogger("q.openEmailClientAction");

  private final ReportSource reportSource;

  protected MailAction(@NotNull ReportSource reportSource)
  {
    this.reportSource = reportSource;
  }

  @Override
  protected void run()
  {
    StringBuilder uriString = new StringBuilder();
    uriString.append("mailto:");
    uriString.append(getAddress());

    String subject = getSubject();
    // The body is added only together with a subject. Example: address "a@b", subject "Hi" and an
    // empty body give "mailto:a@b?SUBJECT=Hi". The address itself is appended without encoding.
    if (subject != null)
    {
      uriString.append("?SUBJECT=");
      uriString.append(StringUtils.urlEncode(subject));
      String body = getBody();
      if (!StringUtils.isEmpty(body))
      {
        uriString.append("&BODY=");
        uriString.append(StringUtils.urlEncode(body));
      }
    }

    if (Platform.isLinux())
    {
      try
      {
        // The Linux route does not use the URI; the getters are called again and failures are only
        // logged.
        XdgMailer.sendEmail(getAddress(), getSubject(), getBody(), getAttachment(),
          reportSource);
      }
      catch (IOException e)
      {
        log.error(e);
      }
    }
    else if (Platform.isMac())
    {
      Assertions.check(Platform.isMac());

      try
      {
        // The array form passes the URI to open as one argument, without splitting it at spaces.
        Runtime.getRuntime().exec(new String[]{"/usr/bin/open", uriString.toString()});
      }
      catch (IOException e)
      {
        log.error(e);
      }
    }
    else
    {
      // When launch returns false, the only result is an info log line.
      if (!Program.launch(uriString.toString()))
      {
        Diagnostics.logInfo("show error dialog");
      }
    }
  }

  protected abstract String getAddress();

  protected abstract String getSubject();

  /**
   * The default body and attachment are both null, so subclasses without them get a subject-only
   * mail.
   */
  protected String getBody()
  {
    return null;
  }

  protected File getAttachment()
  {
    return null;
  }
}
