/*
 * Abstract compare pane that adds nothing of its own; its constructor passes all the pane
 * resources unchanged to NavigableTreeView.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public abstract class ComparePanelBase extends NavigableTreeView {

	protected ComparePanelBase(@NotNull Composite parent, @NotNull ColorProvider colorProvider, @NotNull SmartEditSettings editSettings, @NotNull DiffLineIndex rowIndex, @NotNull ColorScheme colorScheme, @NotNull ColorCache colorCache) {
		super(parent, colorProvider, editSettings, rowIndex, colorScheme, colorCache);
	}
}
