package nortania;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

/**
 * Re-schedules the task if another request came in meanwhile, otherwise finishes the run.
 */
class DeferredRefresh implements Runnable
{
    @NotNull
    final CoalescingTask owner;

    DeferredRefresh(CoalescingTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        synchronized (this)
        {
            if (!owner.running)
                return;

            owner.running = false;

            if (owner.pending)
            {
                owner.pending = false;
                synchronized (owner)
                {
                    owner.running = true;
                    QSwt.scheduleTimer(owner.delay, owner.scheduled);
                }
                return;
            }
        }

        // No further request came in, so end the run
        owner.runTask();
    }
}
