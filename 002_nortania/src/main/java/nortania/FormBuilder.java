/*
 * Lays out controls side by side in a single row of one panel. The constructor creates the panel,
 * a table grid layout with one glue row and a fixed left-margin column. Each add method creates a
 * control in that panel and hands it to place, which appends columns left to right and may insert
 * a vertical separator first. getContent appends the right-margin column and returns the panel, so
 * it belongs after the last add; each call appends another column.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.InsetValues;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

public final class FormBuilder
{
    /**
     * Creates a ProgressIndicator in the given parent without placing it in any layout;
     * addProgress both creates and places one.
     */
    public static ProgressHandle createProgress( Composite parent )
    {
        ProgressIndicator result = new ProgressIndicator( parent );

        return result;
    }
    
    @NotNull
    private final Composite parent;

    @NotNull
    private final TableGridLayout layout;

    /**
     * Becomes true once any control has been placed; after that, every control that asks for a
     * separator gets one in front of it.
     */
    private boolean needsSeparator;

    public FormBuilder( @NotNull Composite content )
    {
	    // Controls go into this inner panel, not into content; place asserts this parentage.
	    parent = WidgetFactory.createPanel( content );
        if( Platform.isMac() )
        {
           new WidgetStyler( parent, null );
           // INHERIT_FORCE makes child controls take the panel's background.
           parent.setBackgroundMode( SWT.INHERIT_FORCE );
        }

	    layout = TableGridLayout.create( parent );

        // The only row; place puts every control in row 0.
        layout.addGlueRow( 20 );

	    layout.addFixedColumn( LayoutMetrics.getDefault().getFrameInsets().left );
    }

    @NotNull
    public Control getContent()
    {
	    // Pre-Lion Mac gets a fixed 15-pixel right margin; all other platforms use the frame's
	    // right inset.
	    if( Platform.isMac() && !Platform.isMacLionOrLater() )
		    layout.addFixedColumn( 15 );
	    else
		    layout.addFixedColumn( LayoutMetrics.getDefault().getFrameInsets().right );

        Composite result = parent;
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );

        return result;
    }

    @NotNull
    public TextStatus addSection( String text )
    {
        TextStatusLabel result = new TextStatusLabel( text, parent );

        // Section labels take a fill column, so they absorb spare width, and ask for a separator.
        place( result.getControl(), true, true, 0, 0 );
        
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return result;
    }

    @NotNull
    public TextEntry addTextEntry( String text )
    {
	    // Same as addTextField with no default text.
	    TextEntry result = addTextField( text, null );
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );

        return result;
    }

    @NotNull
    public TextEntry addTextField( String prompt, String defaultText )
    {
	    TextEntry field = TextFieldFactory.create( prompt, false, parent );
	    field.setText( defaultText );

	    place( field.getControl(), false, true, 0, 0 );

        TextEntry result = field;
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );

        return result;
    }

    @NotNull
    public StatusLabel addImageButton( @NotNull Image image, @NotNull SelectionListener listener )
    {
        // A plain Label acts as the button; LabelClickListener turns a mouse release on it into
        // widgetSelected.
        Label button = new Label( parent, SWT.NONE );
	    button.setImage( image );
	    button.addMouseListener( new LabelClickListener( this, listener ) );

        StatusLabel result = new ImageLabelHandle( this, button );

        // Pads the image with a 4-pixel column on each side.
        place( result.getControl(), false, true, 4, 4 );
        
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return result;
    }

    @NotNull
    public ProgressHandle addProgress()
    {
        ProgressHandle result = addRow( createProgress( parent ) );
        if( result == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return result;
    }

    /**
     * Only Mac gets the small font; on other platforms the control keeps its font.
     */
    public static void applySmallFont( Control control )
    {
        if( Platform.isMac() )
        {
            control.setFont( QSwt.getResources().getSmallFont() );
        }
    }

    @NotNull
    public ProgressHandle addRow( ProgressHandle row )
    {
        // Rows take a fixed column and ask for no separator, but the flag is still set afterwards,
        // so a following control that asks for one gets it.
        place( row.getControl(), false, false, 0, 0 );

        if( row == null )
            throw new IllegalStateException( String.format( "@NotNull method must not return null" ) );
        
        return row;
    }

    /**
     * Appends the columns for one control. Example: addSection then addTextField: the first call
     * adds only a fill column and sets needsSeparator; the second adds a separator column, then a
     * fixed column for the field.
     */
    private void place( Control row, boolean fill, boolean needsSeparator, int prepareSpacing, int extendSpacing )
    {
	    // Precondition: the control must have been created in this builder's panel.
	    Assertions.check( row.getParent() == parent );

	    if( this.needsSeparator && needsSeparator )
	    {
		    Label label = new Label( parent, SWT.SEPARATOR | SWT.VERTICAL | SWT.CENTER );
		    // The separator gets 1-pixel insets and its own fixed column in row 0.
		    ControlBounds.setInsets( label, new InsetValues( 1, 1 ) );
		    layout.placeControl( label, 0, layout.addFixedColumn() );
	    }

	    if( prepareSpacing > 0 )
		    layout.addFixedColumn( prepareSpacing );

	    int column = fill ? layout.addFillColumn() : layout.addFixedColumn();
	    layout.placeControl( row, 0, column, false, true, false, true );

		if( extendSpacing > 0 )
		    layout.addFixedColumn( extendSpacing );

        this.needsSeparator = true;
    }
}
