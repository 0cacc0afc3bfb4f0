/*
 * Exposes one color per diff-view role, such as added, removed, conflict, gutter and selection,
 * plus a refresh hook.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

public interface ColorScheme
{
	Color getDiffBackground();

	Color getAddedColor();

	Color getRemovedColor();

	Color getChangedColor();

	Color getConflictColor();

	Color getBorderColor();

	Color getSelectionColor();

	Color getTextColor();

	Color getGutterColor();

	Color getLineColor();

	void refresh();
}
