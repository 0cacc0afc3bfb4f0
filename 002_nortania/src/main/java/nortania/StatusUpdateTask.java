/*
 * Queued by refreshLabel through QSwt.runLater when it is called off the SWT thread; it calls
 * refreshLabel again there.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

class StatusUpdateTask implements Runnable
{
    @NotNull
    final TextStatusLabel owner;

    StatusUpdateTask( TextStatusLabel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.refreshLabel();
    }
}
