/*
 * Menu element that wraps a nested MenuNode2: accepting a node calls its visitMenu with the
 * wrapped submenu, and save and load store the submenu as a storable under "subMenu".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SubMenuItem implements MenuElement {

    private MenuNode2 subMenu;

    /**
     * Leaves subMenu null, so load must run before accept, toString or save use it.
     */
    public SubMenuItem() {
    }

    public SubMenuItem(final MenuNode2 subMenu) {
        this.subMenu = subMenu;
    }

    @Override
    public void accept(@NotNull final MenuNode node) {
    	
    	if (node == null) {
            throw new IllegalArgumentException("node");
        }
    	
        node.visitMenu(subMenu);
    }
    
    @Override
    public String toString() {
    	return "menu " + subMenu.getName();
	}

    public MenuNode2 getSubMenu() {
        return subMenu;
    }

    @Override
    public void save(@NotNull final SettingsWriter out) throws ConfigException {
    	
    	if (out == null) {
            throw new IllegalArgumentException("out");
        }
    	
        out.setStorable("subMenu", subMenu);
    }

    @Override
    public void load(@NotNull final SettingsReader in) throws ConfigException {
    	
    	if (in == null) {
            throw new IllegalArgumentException("in");
        }
    	
        subMenu = (MenuNode2) in.getStorable("subMenu", null);
        // A stored element without a submenu is rejected with ClonerError instead of leaving the
        // field null.
        if (subMenu == null) {
            throw new ClonerError("subMenu expected");
        }
    }
}
