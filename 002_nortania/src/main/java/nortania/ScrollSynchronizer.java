/*
 * Keeps the horizontal scroll position of the target text views in step with one source view.
 * Mouse, key and resize events on the source, selection on its horizontal scrollbar, and editor
 * attach through SourceChangeListener each schedule a SyncScrollTask through the throttle. That
 * task does the actual sync.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ScrollSynchronizer implements Listener {

  /**
   * The last horizontal pixel synced; -1 makes the first task always apply.
   */
  int lastPixel = -1;

  final SyntaxTextView source;
  final List targets;
  private final Throttle throttle = new Throttle(0);

  @SuppressWarnings({"rawtypes"})
  public ScrollSynchronizer(final SyntaxTextView source, final List targets) {
    this.source = source;
    this.targets = targets;

    final StyledText s = source.getTextWidget();
    // The source must have a horizontal scrollbar, because the listener is attached to it below.
    Assertions.checkNotNull(s.getHorizontalBar());

    s.addListener(SWT.MouseDown, this);
    s.addListener(SWT.MouseMove, this);
    s.addListener(SWT.MouseUp, this);
    s.addListener(SWT.KeyDown, this);
    s.addListener(SWT.KeyUp, this);
    s.addListener(SWT.Resize, this);
    s.getHorizontalBar().addListener(SWT.Selection, this);

    source.addChangeListener(new SourceChangeListener(this));
  }

  @Override
  public void handleEvent(final Event event) {
    throttle.schedule(new SyncScrollTask(this));
  }
}
