/*
 * Turns toolbar items into toolbar content: each item's visit calls back here, flags become
 * spacers on the target, and action identifiers are resolved through the lookup and added as
 * actions.
 */
package nortania;

class ActionBinding implements MenuItemVisitor {
    
	final ToolbarTarget target;
	final ActionLookup resolver;
    final Toolbar toolbar;

    ActionBinding(final Toolbar toolbar, final ToolbarTarget target, final ActionLookup resolver) {
        this.toolbar = toolbar;
        this.target = target;
        this.resolver = resolver;
    }
    
    @Override
    public void visitFlag(boolean stretching) {
        target.addSpacer(stretching);
    }
    
    @Override
    public void visitAction(final IdentifierValue action) {
        
        final ActionBase item = resolver.find(action);
        // An identifier the lookup cannot resolve is dropped without error.
        if (item == null) {
            return;
        }
        
        if (!toolbar.enabledOnly || item.isHiddenWhenDisabled()) {
            target.addAction(item);
        }
    }
}
