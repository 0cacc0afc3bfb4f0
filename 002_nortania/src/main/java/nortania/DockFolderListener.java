package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Listens to the tabs of a {@link DockTabFolder}.
 */
public interface DockFolderListener {
	/** The tab is about to close (click on its close mark); set doit to false to keep it. */
	void onActivate(@NotNull DockFolderEvent event);

	void onDeactivate(@NotNull DockFolderEvent event);
}
