/*
 * Wraps the image label made by FormBuilder.addImageButton so callers can change its image and
 * tooltip later. Both setters return quietly once the label is disposed, so updates after the form
 * closes are dropped.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

class ImageLabelHandle implements StatusLabel
{
    @NotNull
    final Label label;

    @NotNull
    final FormBuilder builder;

    ImageLabelHandle( FormBuilder builder, Label label )
    {
        this.builder = builder;
        this.label = label;
    }

    @Override
    public void setImage( @NotNull Image image )
    {
        if( label.isDisposed() )
            return;

        label.setImage( image );
    }

    @Override
    public void setToolTip( @NotNull String text )
    {
        if( label.isDisposed() )
            return;

        label.setToolTipText( text );
    }

    @Override
    public Control getControl()
    {
        return label;
    }
}
