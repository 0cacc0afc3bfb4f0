/*
 * Walks into submenus: visitMenu hands this node back to the child menu's accept, so nested menus
 * are visited recursively.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class MenuLeaf extends MenuNode {

    protected MenuLeaf() {
    }
    
    @Override
    public void visitMenu(@NotNull final MenuNode2 childMenu) {
        
        if (childMenu == null) {
            throw new IllegalArgumentException("childMenu");
        }
        
        childMenu.accept(this);
	}
}
