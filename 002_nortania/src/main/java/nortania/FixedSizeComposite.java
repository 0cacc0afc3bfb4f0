package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
* Composite with fixed size.
*/
class FixedSizeComposite extends Composite
{
    /**
     * Fixed bounds.
     */
    final Rectangle bounds;

    /**
     * Owning icon source.
     */
    final MessageIconSource owner;

    /**
     * Ctor.
     *
     * @param MessageIconSource outer
     * @param Composite parent
     * @param int style
     * @param Rectangle bounds
     */
    FixedSizeComposite( MessageIconSource MessageIconSource, Composite parent, int style, Rectangle bounds )
    {
        super( parent, style );

        owner = MessageIconSource;
        this.bounds = bounds;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point computeSize( int wHint, int hHint, boolean changed )
    {
        return new Point( bounds.width, bounds.height );
    }
}
