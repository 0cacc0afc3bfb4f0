/*
 * Animates a step icon by calling refresh once per frame while the step is active. setActive(true)
 * starts a timer chain in which each animate call schedules the next, 100 ms apart, until the step
 * is deactivated or the parent control is disposed. setActive must be called on the SWT thread.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.QSwt;

/**
 * The icon of a progress step: while the step is active, {@link #refresh()} is called for each animation frame.
 */
abstract class StepControlBase
{
    private static final int FRAME_DELAY_MS = 100;

    private final Control parent;
    private final Runnable animation;
    private boolean active;

    protected StepControlBase( @NotNull Control parent )
    {
        this.parent = parent;
        this.animation = new Runnable()
        {
            @Override
            public void run()
            {
                animate();
            }
        };
    }

    protected abstract void setImage( Image image );

    public abstract void refresh();

    public final void setActive( boolean active )
    {
        QSwt.checkSwtThread();
        // Returning when the state is unchanged keeps a repeated setActive(true) from starting a
        // second, parallel timer chain.
        if ( this.active == active )
            return;
        this.active = active;
        if ( active )
            animate();
    }

    private void animate()
    {
        if ( !active || parent.isDisposed() )
            return;
        refresh();
        QSwt.scheduleTimer( FRAME_DELAY_MS, animation );
    }
}
