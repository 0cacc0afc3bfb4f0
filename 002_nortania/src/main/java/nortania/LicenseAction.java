/*
 * UrlLinkAction whose URL is the file: URL of license.html in the application root. create() adds
 * the name and tooltip. An invalid URL built from that local path is rethrown as BugException.
 */
package nortania;

import java.io.File;
import java.net.MalformedURLException;

public final class LicenseAction extends UrlLinkAction {
  public static final String LICENSE_TITLE = "License Agreement";
  public static final String DESCRIPTION = "Shows the " + AppPaths.getAppName() + " license agreement.";

  public static ActionBase create(AppPaths2 appPaths, ShellProvider shellProvider) {
    final ActionBase result = new LicenseAction(appPaths, shellProvider);
    result.setName(LICENSE_TITLE);
    result.setToolTip(DESCRIPTION);
    return result;
  }

  public static String getLicenseUrl(AppPaths2 appPaths) {
    try {
      return new File(appPaths.getAppRoot(), "license.html").toURI().toURL().toExternalForm();
    } catch (MalformedURLException e) {
      throw new BugException(e);
    }
  }

  public LicenseAction(AppPaths2 appPaths, ShellProvider shellProvider) {
    // A null first argument and the text "Open Browser" are passed unchanged to UrlLinkAction.
    super(null, getLicenseUrl(appPaths), "Open Browser", shellProvider);
  }
}
