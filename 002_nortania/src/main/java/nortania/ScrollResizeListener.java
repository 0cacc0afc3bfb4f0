package nortania;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Resize listener which updates the scrolled composite size.
 */
class ScrollResizeListener extends ControlAdapter
{
    /**
     * The scrolled composite.
     */
    final ScrolledComposite scrolledComposite;

    /**
     * The control.
     */
    final Control control;

    /**
     * Message dialog.
     */
    final MessageDialog owner;

    /**
     * Ctor.
     *
     * @param MessageDialog the dialog
     * @param ScrolledComposite the composite
     * @param Control the control
     */
    ScrollResizeListener( MessageDialog MessageDialog, ScrolledComposite ScrolledComposite, Control Control )
    {
        owner = MessageDialog;
        scrolledComposite = ScrolledComposite;
        control = Control;
    }

    /**
     * {@inheritDoc}
     */
    public void controlResized( ControlEvent event )
    {
        owner.updateScrollSize( scrolledComposite, control );
    }
}
