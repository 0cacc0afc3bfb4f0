/*
 * Holds the four status icons taken from an image provider when the object is built; the getters
 * return them unchanged.
 */
package nortania;

import com.miratra.sync.gui.ImageProvider;
import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.graphics.Image;

public final class NotificationIcons2 {
  private final Image emptyIcon;
  private final Image errorIcon;
  private final Image warningIcon;
  private final Image infoIcon;

  public NotificationIcons2(ImageProvider imageProvider) {
    if (imageProvider == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // Only the empty icon is passed through the DPI scaling helper. The info, warning and error
      // icons are stored exactly as the provider returns them.
      this.emptyIcon = QSwt.getResources().scaleToDpi(imageProvider.getImage(0, 0));
      this.infoIcon = imageProvider.getImage(0, 1);
      this.warningIcon = imageProvider.getImage(0, 2);
      this.errorIcon = imageProvider.getImage(0, 3);
    }
  }

  public Image getEmptyIcon() {
    return this.emptyIcon;
  }

  public Image getErrorIcon() {
    return this.errorIcon;
  }

  public Image getWarningIcon() {
    return this.warningIcon;
  }

  public Image getInfoIcon() {
    return this.infoIcon;
  }
}
