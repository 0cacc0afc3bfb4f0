package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Offers the survey an explicit update check brought: a dialog that describes it, with a button that opens
 * the survey's page in the browser.
 */
final class ResultPresenter {
	private ResultPresenter() {
	}

	static void present(@NotNull SyncSpec survey, @NotNull UpdateController controller, @NotNull ShellProvider shellProvider) {
		DiffActionItem.create(Messages.checkForNewVersionLabel(), survey.getDescription(), survey.getLeftName(),
				survey.getHelpText(), survey.getHomeUrl().toExternalForm(), false, shellProvider).show(ResultCallback.NO_CALLBACK);
	}
}
