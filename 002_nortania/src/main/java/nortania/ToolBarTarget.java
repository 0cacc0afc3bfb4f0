package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Fills an SWT tool bar with the actions of a {@link Toolbar} model.
 */
public final class ToolBarTarget implements ToolbarTarget {
	private final ToolBar bar;
	private final boolean forceText;

	public ToolBarTarget(@NotNull ToolBar bar, boolean forceText) {
		this.bar = bar;
		this.forceText = forceText;
	}

	@Override
	public void addSpacer(boolean stretching) {
		// an SWT tool bar cannot stretch, both kinds become a separator
		new ToolItem(bar, SWT.SEPARATOR);
	}

	@Override
	public void addAction(@NotNull ActionBase action) {
		ComponentFactory.addToolItem(action, forceText, bar);
	}
}
