package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * An image label of a form (status bar) with a tooltip.
 */
public interface StatusLabel
{
    void setImage( @NotNull Image image );

    void setToolTip( @NotNull String text );

    Control getControl();
}
