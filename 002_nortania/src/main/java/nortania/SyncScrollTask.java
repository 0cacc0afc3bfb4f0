/*
 * Runs one horizontal scroll sync for a ScrollSynchronizer. It reads the source's horizontal pixel
 * and sets each target's pixel from it, scaled between the two scrollable ranges.
 */
package nortania;

import java.util.Iterator;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.ScrollBar;

class SyncScrollTask implements Runnable {
  final ScrollSynchronizer synchronizer;

  SyncScrollTask(final ScrollSynchronizer synchronizer) {
    this.synchronizer = synchronizer;
  }

  @Override
  public void run() {
    final StyledText t = synchronizer.source.getTextWidget();
    // Stops if the source widget was disposed before this task ran.
    if (t.isDisposed()) {
      return;
    }

    final int horizontalPixel = t.getHorizontalPixel();
    // Skips all work when the position hasn't moved since the last sync, so repeated events cost
    // nothing.
    if (horizontalPixel == synchronizer.lastPixel) {
      return;
    }

    synchronizer.lastPixel = horizontalPixel;

    final ScrollBar sourceBar = t.getHorizontalBar();

    // The scrollable range is the maximum minus the thumb. interpolate gets the source pixel, 0 to
    // sourceTrackingWidth as the source range and 0 to targetTrackingWidth as each target's range.
    final int sourceTrackingWidth = sourceBar.getMaximum() - sourceBar.getThumb();

    for (Iterator iterator = synchronizer.targets.iterator(); iterator.hasNext();) {
      final SyntaxTextView v = (SyntaxTextView) iterator.next();

      final StyledText t2 = v.getTextWidget();
      final ScrollBar targetBar = t2.getHorizontalBar();
      final int targetTrackingWidth = targetBar.getMaximum() - targetBar.getThumb();

      t2.setHorizontalPixel(ScrollSynchronizer2.interpolate(horizontalPixel, 0, sourceTrackingWidth, 0, targetTrackingWidth));
      // redraw followed by update repaints each target at once instead of waiting for the next
      // paint cycle.
      t2.redraw();
      t2.update();
    }
  }
}
