/*
 * Callback for toolbar items: spacer flags go to visitFlag and action identifiers to visitAction.
 */
package nortania;

interface MenuItemVisitor {
    
	void visitFlag(boolean stretching);
	
    void visitAction(IdentifierValue action);
}
