/*
 * Updater entry point that sets the system property prefix and the application identity, then
 * builds the release info and runs the update with the given arguments.
 */
package unnamed;

import java.io.IOException;

import nortania.AppFactory;
import nortania.AppPaths;
import nortania.SystemProperties;

public class NortaNiaUpdater {

  public static void main(final String[] args) throws IOException {
    SystemProperties.setPrefix("nortania");

    AppPaths.setInfo(
        "NortaNia",
        "NortaNia",
        "app@vendor.example",
        "sales@vendor.example",
        "vendor",
        "vendor");

    new UpdateBootstrap(AppFactory.createReleaseInfo()).runUpdate(args);
  }
}
