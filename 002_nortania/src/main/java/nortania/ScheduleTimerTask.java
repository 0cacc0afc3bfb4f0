/*
 * Calls QSwt.scheduleTimer with the owner's delay and scheduled task. Both fields are read while
 * holding the owner's lock, so they stay consistent with other code that synchronizes on the
 * owner.
 */
package nortania;

import com.miratra.sync.gui.QSwt;
import org.jetbrains.annotations.NotNull;

class ScheduleTimerTask implements Runnable
{
    @NotNull
    final CoalescingTask owner;

    ScheduleTimerTask(CoalescingTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        synchronized (owner)
        {
            QSwt.scheduleTimer(owner.delay, owner.scheduled);
        }
    }
}
