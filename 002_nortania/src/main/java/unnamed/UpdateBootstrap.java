/*
 * Fills in the UpdaterBase hooks: CommandServer's lock file gives the root directory, a running
 * instance is sent an exit command to prepare the root, and images load before updating.
 */
package unnamed;

import java.io.File;

import org.eclipse.swt.graphics.Image;

import nortania.AppPaths2;
import nortania.CommandServer;
import nortania.Images;
import nortania.ReleaseInfo;
import nortania.UpdaterBase;

final class UpdateBootstrap extends UpdaterBase {

  UpdateBootstrap(final ReleaseInfo releaseInfo) {
    super(releaseInfo);
  }

  @Override
  protected File getRootDirectory(final AppPaths2 appPaths) {
    return CommandServer.lockFile(appPaths);
  }

  @Override
  protected void prepareRoot(final AppPaths2 appPaths) {
    CommandServer.sendExit(appPaths);
  }

  @Override
  protected void beforeUpdate() {
    Images.loadImages();
  }

  @Override
  public Image getImage() {
    final Image result = Images.getOutputSuccess();
    // getImage must never return null, so a missing image throws IllegalStateException.
    if (result == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return result;
  }
}
