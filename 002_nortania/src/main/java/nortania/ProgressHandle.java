package nortania;

import org.eclipse.swt.widgets.Control;

/**
 * A progress bar of a form.
 */
public interface ProgressHandle
{
    Control getControl();

    void setProgress( long done, long total );
}
