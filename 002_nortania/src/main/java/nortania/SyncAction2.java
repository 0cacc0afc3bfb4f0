/*
 * Edit action that is enabled when the table selection yields a single selected object, and hands
 * that object to the panel's SyncExecutor. When the executor runs the resulting SyncRunnable, the
 * scheduler list is notified, the object is selected again, and the optional callback runs.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public class SyncAction2 extends AbstractTableAction<TableSelection> {

    public SyncAction2( @NotNull TableSelection context, @NotNull SyncPanel2 panel ) {
        super( context, panel );
        setName( Messages2.getEditText() );
        context.addAction( this );
    }

    @Override
    protected boolean accepts( @NotNull TableSelection context ) {
        if( !super.accepts( context ) ) {
            return false;
        }
        Object value = context.getSingleSelected();
        return value != null;
    }

    @Override
    protected void executeOn( @NotNull TableSelection context ) {
        applyValueThen( context, null );
    }

    protected final void applyValueThen( TableSelection context, final Runnable callback ) {
        final SyncExecutor executor = getContext().getExecutor();
        // checkNotNull relies on accepts having required a non-null single selection.
        final Object syncObject = Assertions.checkNotNull( context.getSingleSelected() );
        final Runnable action = new SyncRunnable( this, executor, syncObject, callback );
        executor.executeWithCallback( syncObject, getContext(), action );
    }

}
