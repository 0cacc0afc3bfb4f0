/*
 * Keeps a list of Refreshable3 objects that are refreshed together on the SWT thread. run
 * registers an ObjectAction and refreshes it at once, add and remove assert that the object is
 * absent or present respectively, and runAll refreshes every entry. refreshEnabled asserts that
 * each enabled ObjectAction accepts its current target.
 */
package nortania;

import com.miratra.sync.gui.QSwt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Action group.
 */
public abstract class ActionGroup {

    private final Collection actions = new ArrayList();

    protected ActionGroup() {
    }

    public final void run(final ObjectAction action) {

        if (action == null) {
            throw new IllegalArgumentException("action");
        }
        
        QSwt.checkSwtThread();

        add(action);
        action.refresh();
    }

    public void add(final Refreshable3 refreshable) {

        if (refreshable == null) {
            throw new IllegalArgumentException("refreshable");
        }
        
        QSwt.checkSwtThread();

        // Adding the same object twice fails this assertion instead of registering it twice.
        Assertions.check(!actions.contains(refreshable));
        actions.add(refreshable);
    }
    
    public void remove(final Refreshable3 refreshable) {

        if (refreshable == null) {
            throw new IllegalArgumentException("refreshable");
        }
        
        QSwt.checkSwtThread();

        Assertions.check(actions.contains(refreshable));
        actions.remove(refreshable);
    }

    public void runAll() {   
        
    	QSwt.checkSwtThread();
    	
        // Iterates over a copy, so a refresh that adds or removes entries does not break the loop
        // with a ConcurrentModificationException.
        for (Iterator iter = new ArrayList(actions).iterator(); iter.hasNext();) {
        	Refreshable3 refreshable = (Refreshable3) iter.next();
        	refreshable.refresh();
        }
    }
    
    void refreshEnabled() {
        
    	for (Iterator iter = actions.iterator(); iter.hasNext();) {
    		Refreshable3 refreshable = (Refreshable3) iter.next();
    		if (!(refreshable instanceof ObjectAction)) {
    			continue;
    		}
    		
    		final ObjectAction action = (ObjectAction) refreshable;
    		if (!action.isEnabled()) {
    			continue;
    		}
    		
            // The action's name is passed along as the assertion message.
            Assertions.check(action.accepts(action.getTarget()), action.getName2());
        }
    }
}
