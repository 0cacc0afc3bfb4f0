package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Takes part in a survey offered by the update check: opens the survey's page in the browser.
 */
final class SurveyVoter {
	private static final LeveledLog LOG = Logging.getLogger("sc.survey");

	private SurveyVoter() {
	}

	static void vote(@NotNull SyncSpec survey, @NotNull UpdateController updater, @NotNull BrowserLauncher browser) {
		if (survey == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (browser == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		String url = survey.getHomeUrl().toExternalForm();
		if (!browser.browseUrl(url)) {
			LOG.warn("Could not open survey " + survey.getName() + " at " + url);
		}
	}
}
