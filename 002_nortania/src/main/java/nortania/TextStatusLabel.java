/*
 * Status label showing one text from a keyed model. put may be called from any thread: it stores
 * text under a key under this object's lock and requests the refresher. refreshLabel moves to the
 * SWT thread if needed, reads model.lastValue under the lock, using the default text when that is
 * null, and sets the label unless it is disposed.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class TextStatusLabel
    implements TextStatus
{
    /**
     * Guarded by this object's lock; put and refreshLabel are the only readers and writers.
     */
    private final SortedValues model;
    
    private final Label label;
    
    @NotNull
    private final String defaultText;
    
    private final CoalescingTask refresher;
    
    public TextStatusLabel( @NotNull String defaultText, Composite parent )
    {
        this.model = new SortedValues();
        this.defaultText = defaultText;
        
        label = new Label( parent, SWT.NONE );
        label.setText( defaultText );
        
        FormBuilder.applySmallFont( label );
        
        ControlBounds.initSize( label );
        
        // Each put request goes through this task, whose execute calls refreshLabel.
        refresher = new StatusRefresher( this, 100, false );
    }

    @Override
    public Control getControl()
    {
	    return label;
    }
    
    @Override
    public void put( Comparable key, String text )
    {
        synchronized( this )
        {
            model.put( key, text );
        }
        
        refresher.request();
    }

	final void refreshLabel()
    {
	    // Off the SWT thread, queues a StatusUpdateTask and returns; the label is only touched on
	    // the SWT thread.
	    if( !QSwt.isSwtThread() )
        {
	        QSwt.runLater( new StatusUpdateTask( this ) );
	        return;
        }

        // Carries the text out of the synchronized block, so the widget is updated without holding
        // the lock.
        ValueHolder holder = new ValueHolder();
        synchronized( this )
        {
            String text = (String)model.lastValue();
            // An empty model, e.g. before any put, shows the default text.
            if( text == null )
                text = defaultText;

            holder.setValue( text );
        }

        if( label.isDisposed() )
            return;

        label.setText( (String)holder.getValue() );
    }
}
