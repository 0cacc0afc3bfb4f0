package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The updater's window as the update (Updater) drives it: the step it is at, and its problems.
 */
interface UpdateSteps {
	void showPreparing();

	void showBuilding();

	void showVerifying();

	void showActivating();

	void showCleaningUp();

	void showActivated();

	/**
	 * Shows a problem the update continues after.
	 */
	void showWarning(@NotNull String header, @NotNull String text);

	/**
	 * Asks to retry or exit; returns to retry.
	 */
	void showRetryPrompt(@NotNull String header, @NotNull String text);

	/**
	 * Shows a problem that stops the update and exits the updater.
	 */
	void showError(@NotNull String header, @NotNull String text);
}
