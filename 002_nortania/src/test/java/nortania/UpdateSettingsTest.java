/*
 * Tests the rule that an update check is too early once one was recorded for the same build, while
 * a different build number allows a check at once. build makes a release description in which only
 * the build number varies.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The automatic update check runs once a day, and at once after the build changed.
 */
class UpdateSettingsTest {
	private static ReleaseInfo2 build(int number) {
		return new ReleaseInfo2() {
			@Override
			public String getVersion() {
				return "1.1";
			}

			@Override
			public Integer getBuildNumber() {
				return number;
			}

			@Override
			public String getDownloadUrl() {
				return "1";
			}

			@Override
			public Date getReleaseDate() {
				return new Date(0);
			}

			@Override
			public boolean isAvailable() {
				return true;
			}
		};
	}

	@Test
	void checkRunsOnceADayPerBuild() {
		UpdateSettings settings = new UpdateSettings();
		// A settings object with no recorded check never reports too early.
		assertFalse(settings.isCheckTooEarly(build(1234)));

		settings.recordCheck(build(1234));
		assertTrue(settings.isCheckTooEarly(build(1234)));
		// Only the build number differs, and that alone lets the check run again.
		assertFalse(settings.isCheckTooEarly(build(1235)));
	}
}
