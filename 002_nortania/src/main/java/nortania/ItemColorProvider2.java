/*
 * Gives, for each item, the start and end positions and two colors; OverviewBar skips an item
 * whose background is null.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public interface ItemColorProvider2
{
	@SuppressWarnings("UnusedDeclaration")
	int getStart( Object item );

	@SuppressWarnings("UnusedDeclaration")
	int getEnd( Object item );

	@SuppressWarnings("UnusedDeclaration")
	Color getBackground( Object item );

	@SuppressWarnings("UnusedDeclaration")
	Color getForeground( Object item );
}
