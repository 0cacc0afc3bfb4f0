/*
 * Settings listener that re-applies the current font to every editor pane in the session's list by
 * calling notifyListener for each one.
 */
package nortania;

import java.util.Iterator;

class ListenerNotifier
    implements Action
{
    final ProjectSession owner;

    ListenerNotifier(ProjectSession projectsession)
    {
        super();
        owner = projectsession;
    }

    @Override
    public void perform()
    {
        for(Iterator iterator = owner.listeners.iterator(); iterator.hasNext();)
        {
            final EditorPane pane = (EditorPane)iterator.next();
            owner.notifyListener(pane);
        }

    }
}
