/*
 * Shows one on-top splash shell built from an image, with a progress bar below the image and a
 * status label over the image's lower part. It returns a ProgressListener3 for startup code to
 * report to. The shell lives in a static field. show must run on the SWT thread while no splash is
 * open, and hide disposes the shell and clears the field so a later show can succeed. The splash
 * closes on a mouse press or when the DialogManager runs the registered SplashCloseListener.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.GuiUtils;
import com.miratra.sync.gui.QSwt;

public final class SplashScreen {

  static final LeveledLog LOG = Logging.getLogger("splashscreen");
  private static Shell shell;

  public static ProgressListener3 show(final Image image, final Display display, final int colorId) {
    QSwt.checkSwtThread();
    Assertions.check(shell == null);

    // Setting the prefixed "ui.splashscreen" property to false shows nothing, leaves shell null
    // and returns the NONE listener.
    if (!SystemProperties.getPrefixedBoolean("ui.splashscreen", true)) {
      LOG.info("splashscreen disabled");
      return ProgressListener3.NONE;
    }

    shell = new Shell(display, SWT.ON_TOP);
    
    if (DebugUtils.debugUtilsLoaded)
      // Transparency (for debugging purposes)
      shell.setAlpha(128);

    shell.setBackgroundImage(image);
    shell.setBackgroundMode(SWT.INHERIT_FORCE);

    final MouseListener mouseListener = new SplashDismissListener();
    shell.addMouseListener(mouseListener);

    final Rectangle imageBounds = image.getBounds();

    final ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL);
    bar.setMinimum(0);
    bar.setMaximum(100);

    // The bar is two thirds of its preferred height. For example, a preferred height of 18 gives
    // 12.
    final int barHeight = bar.computeSize(-1, -1).y * 2 / 3;
    // The bar sits directly below the image and spans its full width. The shell size set below
    // adds the bar height to the image height.
    bar.setBounds(0, imageBounds.height, imageBounds.width, barHeight);

    final Label label = new Label(shell, SWT.NONE);
    label.setForeground(display.getSystemColor(colorId));

    final int labelHeight = label.computeSize(-1, -1).y;
    // For example, a 560-pixel-wide image gives a 10-pixel margin on each side.
    final int labelMargin = imageBounds.width / 56;
    // The label's bottom sits height/17 above the image's bottom. For example, a 340-pixel image
    // with a 15-pixel label gives y = 340 - 15 - 20 = 305.
    label.setBounds(labelMargin, imageBounds.height - labelHeight - imageBounds.height / 17, imageBounds.width - 2 * labelMargin, labelHeight);

    shell.setSize(imageBounds.width, imageBounds.height + barHeight);

    GuiUtils.centerOnParent(shell);

    LOG.info("showing");
    shell.open();

    final DialogManager services = QSwt.getServices();
    services.addListener(new SplashCloseListener(services));

    return new SplashProgress(label, bar);
  }

  static void hide() {
    // Does nothing if the splash was never shown or is already hidden, so both the click handler
    // and the close task can call it.
    if (shell == null)
      return;

    LOG.info("hiding");
    shell.dispose();
    shell = null;
  }
}
