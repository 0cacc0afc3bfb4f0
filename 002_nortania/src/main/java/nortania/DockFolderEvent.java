package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A request about a tab of a {@link DockTabFolder}; a listener sets doit to false to refuse it.
 */
public final class DockFolderEvent {
	public final DockTabItem item;
	public boolean doit = true;

	public DockFolderEvent(@NotNull DockTabItem item) {
		this.item = item;
	}
}
