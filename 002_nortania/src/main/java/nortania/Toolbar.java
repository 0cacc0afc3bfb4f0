package nortania;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Toolbar implements Storable {

    private final List items = new ArrayList();
    
    private boolean visible  = true;
    private boolean textBelowIcon = true;

    boolean enabledOnly = false;
    
    public Toolbar() {
        super();
    }

    /**
     * Appends an action to the toolbar. 
     * 
     * @param actionValue The action to append.
     */
    public void addAction(final IdentifierValue actionValue) {
        
    	if (actionValue == null) {
            throw new IllegalArgumentException("actionValue is null");
        }

        addAction(items.size(), actionValue);
    }

    /**
     * Inserts an action to the specified position of the toolbar.
     * 
     * @param index The index of the position to add the action to.
     * @param actionValue The action to add.
     */
    public void addAction(final int index, final IdentifierValue actionValue) {

        if (actionValue == null) {
            throw new IllegalArgumentException("actionValue is null");
        }
        
        items.add(index, new ActionItem(actionValue));
    }

    /**
     * Appends a spacer after the existing items of the toolbar.
     */
    public void addSeparatorFlag(final boolean stretching) {
        
        addSpacer(items.size(), stretching);
    }
    
    public void addSpacer(final int index, final boolean stretching) {
        
        items.add(index, new StretchSpacer(stretching));
	}

    public void addActionFor(@NotNull final ToolbarTarget target, @NotNull final ActionLookup lookup) {
        
    	if (target == null) {
            throw new IllegalArgumentException("target is null");
        }
    	
    	if (lookup == null) {
            throw new IllegalArgumentException("lookup is null");
        }
    	
        visit(new ActionBinding(this, target, lookup));
    }
    
	void visit(final MenuItemVisitor visitor) {

        for (final Iterator iter = items.iterator(); iter.hasNext(); ) {
        	
            final ToolbarItem item = (ToolbarItem) iter.next();
            item.visit(visitor);
        }
    }

	@Override
    public void save(final SettingsWriter out) throws ConfigException {

        if (out == null) {
            throw new IllegalArgumentException("out");
        }
        
        // Basic properties
        out.setCollectionChild("items", items);
        out.setBoolean("textBelowIcon", textBelowIcon);
        out.setBoolean("visible", visible);
    }

    @Override
    public void load(final SettingsReader in) throws ConfigException {

        if (in == null) {
            throw new IllegalArgumentException("in");
        }
        
        // Basic properties
        in.getCollectionChild("items", items);
        textBelowIcon = in.getBoolean("textBelowIcon", textBelowIcon);
        visible = in.getBoolean("visible", visible);
    }
}
