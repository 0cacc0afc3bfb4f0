package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Color adapter for diff views that adds conflict colors to the
 * standard {@link DiffColors}.
 */
public interface DiffColorScheme extends DiffColors {

	Color getConflictForeground();

	Color getConflictBackground();
}
