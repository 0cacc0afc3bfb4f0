/*
 * Fills the search field's popup menu each time it opens, by wrapping the SWT menu in a
 * MenuBuilder and letting the owning FindObjectPanel add its items.
 */
package nortania;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.PopupMenuHandler;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;

class FindObjectContextMenu implements PopupMenuHandler {
	final FindObjectPanel owner;

	@Override
	public void showPopup( Menu menu, Point point ) {
		if ( menu == null ) {

			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );
		}
		MenuBuilder holder = new MenuBuilder( false, menu );
		owner.buildMenu( holder );
		// The returned menu is not used; the items were already added to the passed menu.
		holder.getMenu();
	}

	FindObjectContextMenu( FindObjectPanel owner )
			 {
		super();
		this.owner = owner;
	}

}
