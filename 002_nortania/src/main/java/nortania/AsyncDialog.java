/*
 * Dialog base whose value arrives asynchronously: setPendingValue stores a value and shows the
 * dialog, and layout applies the pending value, or else the fallback. The action button hands
 * pendingValue to applyWith. Its ValueCallback stores the result back into pendingValue and calls
 * finishLoad, which runs the base dialog's own action handling. The RunnableTask3 given to show
 * runs the caller's callback on OK.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class AsyncDialog extends BaseDialog {

    Object pendingValue;
    private Object fallbackValue;

    protected abstract void applyValue( @NotNull Object valueToSync );
    protected abstract void refresh();
    protected abstract void applyWith( Object v, Handler callback );

    protected AsyncDialog( String helpId, String message, String title, @NotNull ShellProvider context ) {
        super( SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE , helpId, message, context );
        setTitle( title );
    }

    protected void layoutContent( @NotNull Shell shell ) {
        super.layoutContent( shell );
        if( pendingValue != null ) {
            applyValue( pendingValue );
        }
        else if( fallbackValue != null ) {
            applyValue( fallbackValue );
        }
    }

    protected void focusFirstControl() {
        refresh();
    }

    protected void onAction() {
        applyWith( pendingValue, new ValueCallback( this ) );
    }

    protected void finishLoad() {
        super.onAction();
    }

    public final void setPendingValue( @NotNull Object value, Runnable callback ) {
        pendingValue = value;
        show( new RunnableTask3( this, callback ) );
    }

}
