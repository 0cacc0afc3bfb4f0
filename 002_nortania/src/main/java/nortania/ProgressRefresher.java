/*
 * Refresh task for ProgressIndicator: execute pushes the owner's latest done and total into
 * updateProgress.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class ProgressRefresher extends CoalescingTask
{
    @NotNull
    final ProgressIndicator owner;

    ProgressRefresher( ProgressIndicator owner, int delay, boolean inSwt )
    {
        super( delay, inSwt );
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.updateProgress( owner.done, owner.total );
    }
}
