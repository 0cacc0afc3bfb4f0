/*
 * Base canvas with double buffering that sends its own paint events to the subclass's paint
 * method. Any event whose graphics context is already disposed is skipped. Subclasses also supply
 * refresh and a row height.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

public abstract class PaintCanvas extends Canvas implements Listener {
  public abstract void refresh();

  public abstract int getRowHeight();

  protected abstract void paint(final Event event);

  protected PaintCanvas(final @NotNull Composite parent) {
    super(parent, SWT.DOUBLE_BUFFERED);

    // Registering in the constructor means each subclass is painted without extra wiring.
    addListener(SWT.Paint, this);
  }

  @Override
  public void handleEvent(final Event event) {
    if (event.gc.isDisposed()) {
      return;
    }

    paint(event);
  }
}
