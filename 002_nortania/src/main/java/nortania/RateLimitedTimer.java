/*
 * DebouncedAction that calls RateLimiter.flush when it fires; the interval, eachEvent flag and
 * widget go unchanged to DebouncedAction.
 */
package nortania;

import com.miratra.sync.gui.DebouncedAction;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

class RateLimitedTimer extends DebouncedAction
{
    @NotNull
    final RateLimiter owner;

    RateLimitedTimer( RateLimiter owner, int interval, boolean eachEvent, Widget widget )
    {
        super( interval, eachEvent, widget );
        this.owner = owner;
    }

    @Override
    protected void execute()
    {
        owner.flush();
    }
}
