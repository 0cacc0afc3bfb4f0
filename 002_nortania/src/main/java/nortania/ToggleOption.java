/*
 * Boolean option for an action group. setEnabled must run on the SWT thread and calls runAll only
 * when the value actually changes, so repeated calls with the same value do nothing.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

public abstract class ToggleOption
    extends ActionGroup
{
    private boolean enabled;

    protected ToggleOption()
    {
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled( boolean enabled )
    {
        QSwt.checkSwtThread();
        if ( this.enabled == enabled )
        {
            return;
        }
        this.enabled = enabled;
        runAll();
    }
}
