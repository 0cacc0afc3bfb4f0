/*
 * Paints a gradient behind one composite, which it registers itself on for Paint and Resize
 * events. A Resize event only requests a redraw. A Paint event fills the whole client area with a
 * top-to-bottom gradient on the event's GC and then restores that GC's colours.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paints the background of a bar-like composite (Mac look) as a vertical gradient
 * from the given (or a light) colour to the widget background.
 */
final class WidgetStyler implements Listener
{
    private final Composite composite;
    @Nullable
    private final Color topColor;

    WidgetStyler( @NotNull Composite composite, @Nullable Color topColor )
    {
        this.composite = composite;
        this.topColor = topColor;
        composite.addListener( SWT.Paint, this );
        composite.addListener( SWT.Resize, this );
    }

    @Override
    public void handleEvent( Event event )
    {
        if ( event.type == SWT.Resize )
        {
            // The gradient is drawn only in the paint event that follows, because the resize event
            // carries no GC to draw with.
            composite.redraw();
            return;
        }

        final Rectangle area = composite.getClientArea();
        final GC gc = event.gc;
        // The GC belongs to the paint event and other paint listeners may still use it, so its
        // colours are saved here and put back after filling.
        final Color oldForeground = gc.getForeground();
        final Color oldBackground = gc.getBackground();
        gc.setForeground( topColor != null ? topColor : composite.getDisplay().getSystemColor( SWT.COLOR_WIDGET_LIGHT_SHADOW ) );
        gc.setBackground( composite.getDisplay().getSystemColor( SWT.COLOR_WIDGET_BACKGROUND ) );
        // With vertical true, the gradient runs from the foreground colour at the top to the
        // background colour at the bottom.
        gc.fillGradientRectangle( area.x, area.y, area.width, area.height, true );
        gc.setForeground( oldForeground );
        gc.setBackground( oldBackground );
    }
}
