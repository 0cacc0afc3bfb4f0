/*
 * Refresh task for TextStatusLabel; execute calls refreshLabel, which itself moves to the SWT
 * thread when needed.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class StatusRefresher extends CoalescingTask
{
    @NotNull
    final TextStatusLabel owner;

    StatusRefresher( TextStatusLabel owner, int delay, boolean inSwt )
    {
        super( delay, inSwt );
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        owner.refreshLabel();
    }
}
