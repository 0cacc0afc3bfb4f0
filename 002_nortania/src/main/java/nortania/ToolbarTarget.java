package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the items of a {@link Toolbar} model, e.g. to fill a tool bar widget.
 */
public interface ToolbarTarget {
	void addSpacer(boolean stretching);

	void addAction(@NotNull ActionBase action);
}
