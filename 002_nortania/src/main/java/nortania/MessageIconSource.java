/*
 * Named icon source that builds the icon control for a message dialog. A system property, which
 * defaults to true only on Mac, picks between the plain small icon and a large variant. The large
 * variant uses the given large icon or, failing that, an application image of a fixed width found
 * by findAppImage.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class MessageIconSource
        extends NamedResource
{
    private final Image smallIcon;
    final Image largeIcon;

    MessageIconSource( String Name, Image SmallIcon, Image LargeIcon )
    {
        super( Name );

        if ( SmallIcon == null )
        {
            throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", "1" ) );
        }
        smallIcon = SmallIcon;
        largeIcon = LargeIcon;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings( "ConstantConditions" )
    public Control createControl( Composite composite )
    {
        // When the property is off, the result is a label with the small icon, whatever large
        // images exist.
        if ( !SystemProperties.getPrefixedBoolean( "ui.messageDialogs.largeIcon", Platform.isMac() ) )
        {
            Label label = new Label( composite, SWT.NONE );
            label.setImage( smallIcon );

            return label;
        }
        // Without a large icon, a 64-pixel-wide application image takes its place, falling back to
        // the small icon with a warning.
        if ( largeIcon == null )
        {
            // Return any image of the application, which is big enough for decoration.
            Image image = findAppImage( 64 );
            if ( image == null )
            {
                MessageDialog.messageLog.warn( "No application image found for size 64!" );

                Label label = new Label( composite, SWT.NONE );
                label.setImage( smallIcon );

                return label;
            }

            Label label = new Label( composite, SWT.NONE );
            label.setImage( image );

            return label;
        }
        // With a large icon, a 32-pixel-wide application image is looked for; if none exists, the
        // large icon is shown alone in a label.
        Image image = findAppImage( 32 );
        if ( image == null )
        {
            Label label = new Label( composite, SWT.NONE );
            label.setImage( largeIcon );

            return label;
        }

        // Composite with the fixed size of the large icon.
        Rectangle imageBounds = largeIcon.getBounds();
        Composite composite2 = new FixedSizeComposite( this, composite, SWT.NONE, imageBounds );

        // Paint image in background
        composite2.addListener( SWT.Paint, new ImageListener( this, image ) );

        return composite2;
    }

    private Image findAppImage( int size )
    {
        // Returns the first image whose width equals size exactly. Height is not checked, and null
        // means no match.
        for ( Image image : BugDialogs.getImages() )
        {
            if ( image.getBounds().width == size )
            {
                return image;
            }
        }

        return null;
    }
}
