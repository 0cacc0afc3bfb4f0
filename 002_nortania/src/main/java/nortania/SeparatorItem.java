/*
 * Menu element that stores no settings; when a node accepts it, the node's onSelect hook runs
 * instead of any visit method.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SeparatorItem implements MenuElement {
	
    public SeparatorItem() {
    }

    @Override
    public void accept(@NotNull final MenuNode node) {
    	
    	if (node == null) {
            throw new IllegalArgumentException("node");
        }
    	
        node.onSelect();
    }
    
    @Override
    public String toString() {
    	return "separator";
	}

    /**
     * Only the null check runs; nothing is written, and load likewise reads nothing.
     */
    @Override
    public void save(@NotNull final SettingsWriter out) {
    	
    	if (out == null) {
            throw new IllegalArgumentException("out");
        }
    }
    
    @Override
    public void load(@NotNull final SettingsReader in) {
    	
    	if (in == null) {
            throw new IllegalArgumentException("in");
        }
    }
}
