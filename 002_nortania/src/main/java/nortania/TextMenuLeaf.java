package nortania;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reports each action with a text made of the names of its parent menus and the action's name
 * (without a trailing ellipsis). The names are separated by " | ". 
 */
public abstract class TextMenuLeaf extends MenuLeaf {

    /**
     * Stack of "name | " prefixes, one for each submenu being visited, outermost first.
     */
    private final List pathPrefixes = new ArrayList();
	/**
	 * Supplies the display name of each action identifier.
	 */
	private final ActionLabelProvider labeler;
	
    public TextMenuLeaf(@NotNull final ActionLabelProvider labeler) {
        
        if (labeler == null) {
            throw new IllegalArgumentException("labeler");
        }

        this.labeler = labeler;
    }

    @Override
    public void visitAction(@NotNull final IdentifierValue action) {
        
        if (action == null) {
            throw new IllegalArgumentException("action");
        }

        // Joins the prefixes of all enclosing menus, then appends the action's name.
        final StringBuilder path = new StringBuilder();
        for (Iterator i = pathPrefixes.iterator(); i.hasNext(); ) {
            final String prefix = (String) i.next();
            path.append(prefix);
        }

        String name = labeler.getActionName(action);
        // Non-Mac example: inside menus File and Export, an action named "PDF..." is reported as
        // "File | Export | PDF".
        if (name.endsWith(Messages2.ellipsis)) {
            name = name.substring(0, name.length() - Messages2.ellipsis.length());
        }
        
        path.append(name);
        
        onText(path.toString(), action);
    }
    
    @Override
    public void visitMenu(@NotNull final MenuNode2 childMenu) {
        
        if (childMenu == null) {
            throw new IllegalArgumentException("childMenu");
        }
        
        // Pushes before descending and pops afterwards, so actions inside see this menu's name and
        // actions in sibling menus do not.
        pathPrefixes.add(childMenu.getName() + " | ");
        super.visitMenu(childMenu);
        pathPrefixes.remove(pathPrefixes.size() - 1);
	}

    /**
     * Receives each built text together with the action identifier it belongs to.
     */
    protected abstract void onText(String text, final IdentifierValue action);
}
