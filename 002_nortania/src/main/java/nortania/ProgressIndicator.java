/*
 * Progress display that swaps between a 0-100 percent bar and an indeterminate bar inside a
 * ContentPanel. setProgress may be called from any thread: it stores done and total under this
 * object's lock and requests the refresher. The refresher then calls updateProgress, which must
 * run on the SWT thread and chooses the bar.
 */
package nortania;

import com.miratra.sync.gui.ControlBounds;
import com.miratra.sync.gui.QSwt;
import com.miratra.sync.gui.WidgetFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;
import org.jetbrains.annotations.NotNull;

final class ProgressIndicator
    implements ProgressHandle
{
    @NotNull
    private final Composite composite;
    
    private final ContentPanel panel;
    
    private final ProgressBar percentBar;
    private final ProgressBar indeterminateBar;

    private final CoalescingTask refresher;

    /**
     * Latest progress values, written under this object's lock; ProgressRefresher reads them to
     * call updateProgress.
     */
    long done;
    long total;
    
    public ProgressIndicator( @NotNull Composite parent )
    {
        composite = WidgetFactory.createPanel( parent );

        panel = new ContentPanel( composite );
        
        percentBar = new ProgressBar( panel, SWT.NONE );
        indeterminateBar = new ProgressBar( panel, SWT.INDETERMINATE );
        
        // The percent bar always shows a whole percentage, not raw counts.
        percentBar.setMinimum( 0 );
        percentBar.setMaximum( 100 );
        
        TableGridLayout layout = TableGridLayout.create( composite );
        layout.addFillColumn();
        layout.addFillRow();
        layout.placeControl( panel, 0, 0, false, true, false, true );
        
        ControlBounds.initSize( composite );
        
        // The refresher's execute calls updateProgress with the latest done and total.
        refresher = new ProgressRefresher( this, 500, false );
    }
    
    @Override
    public Control getControl()
    {
        return composite;
    }
    
    @Override
    public void setProgress( long done, long total )
    {
        // Precondition: 0 <= done <= total.
        Assertions.check( done >= 0 );
        Assertions.check( total >= 0 );
        Assertions.check( done <= total );
        
        synchronized( this )
        {
            this.done = done;
            this.total = total;
        }
        
        refresher.request();
    }
    
    public void updateProgress( long done, long total )
    {
        QSwt.checkSwtThread();
        
        Assertions.check( done >= 0 );
        Assertions.check( total >= 0 );
        Assertions.check( done <= total );

        // Progress that arrives after the widget is disposed is ignored.
        if( panel.isDisposed() )
            return;

        synchronized( this )
        {
            this.done = done;
            this.total = total;
        }
        
        // A total of 0 means the amount of work is unknown, so the indeterminate bar is shown.
        if( total == 0 )
        {
            panel.showControl( indeterminateBar );
        }
        else
        {
            panel.showControl( percentBar );

            // The 1.0 makes the arithmetic double. Example: done 2, total 3 gives 66.67, rounded
            // to 67.
            int percentage = (int)Math.round( 1.0 * done * 100 / total );
            percentage = RangeUtils.clamp( 0, percentage, 100 );
            percentBar.setSelection( percentage );
        }
    }
}
