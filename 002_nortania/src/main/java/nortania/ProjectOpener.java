package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a directory compare window ({@link SessionState}) for a {@link Project} of an {@link AppContainer}.
 */
final class ProjectOpener {
	private final AppContainer appContainer;

	static ProjectOpener forContainer(@NotNull AppContainer appContainer) {
		return new ProjectOpener(appContainer);
	}

	private ProjectOpener(@NotNull AppContainer appContainer) {
		if (appContainer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.appContainer = appContainer;
	}

	/**
	 * Opens a new window that compares the directories of the project.
	 */
	void open(@NotNull Project project) {
		if (project == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		final SessionState window = new SessionState(appContainer);
		window.initialize();
		window.open();
		window.setProject(project);
	}
}
