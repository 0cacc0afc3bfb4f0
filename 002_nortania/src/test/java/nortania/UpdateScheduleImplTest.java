/*
 * Tests how a licence checker classifies licence terms, refuses a licence file whose signature
 * does not verify, and handles a fresh settings directory through the start and end of an
 * evaluation. checker builds one over the temporary directory, using an audit that reports a fixed
 * evaluation key and a release date 100 days back. license builds the terms directly, without
 * parsing a file. Every date is taken relative to the moment the test runs, so results do not
 * depend on the calendar.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence checker the program creates: the expiry rule of a licence, the refusal of a licence file it
 * cannot verify, and the evaluation a fresh settings directory starts.
 */
class UpdateScheduleImplTest {
	/**
	 * 86,400,000 ms; since DAY is a long, days * DAY is computed in long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Fixed when the class loads; licence terms are compared with this release date as well as
	 * with today.
	 */
	private static final Date RELEASE = new Date(System.currentTimeMillis() - 100 * DAY);

	@TempDir
	Path settingsDir;

	private UpdateScheduleImpl checker() {
		LicenseAudit audit = new LicenseAudit() {
			@Override
			public String getEvaluationKey() {
				return "1";
			}

			@Override
			public Date getReleaseDate() {
				return RELEASE;
			}
		};
		Logger2 logger = new Logger2() {
			@Override
			public void error(String message, Throwable t) {
			}

			@Override
			public void fatal(String message, Throwable t) {
			}
		};
		UpdateScheduleImpl checker = new UpdateScheduleImpl(settingsDir.toFile(), audit, logger);
		// Licence files are read from and written to the same temporary directory.
		checker.setLicenseDirectory(settingsDir.toFile());
		return checker;
	}

	/** The licence terms as a licence file would state them (dates yyyy-MM-dd; null: absent). */
	private static UpdateState license(Date freeUpdatesUntil, Date validUntil, Date demoUntil) throws ConfigException2 {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Settings2 settings = new Settings2();
		settings.put("Name", "Test");
		if (freeUpdatesUntil != null) {
			settings.put("FreeUpdatesUntil", format.format(freeUpdatesUntil));
		}
		if (validUntil != null) {
			settings.put("ValidUntil", format.format(validUntil));
		}
		if (demoUntil != null) {
			settings.put("DemoUntil", format.format(demoUntil));
		}
		settings.setPrimary(CompactNumber.of(BigInteger.ONE));
		return new UpdateState(settings);
	}

	private static Date daysFromNow(int days) {
		return new Date(System.currentTimeMillis() + days * DAY);
	}

	@Test
	void licenseIsValidWhileItsTermsCoverTodayAndThisRelease() throws ConfigException2 {
		UpdateScheduleImpl checker = checker();
		// Ten days of free updates and 300 of validity cover today; free updates that ended 50
		// days ago still cover a release made 100 days ago, and with no ValidUntil that is enough.
		assertEquals(LicenseType.VALID, checker.evaluateLicense(license(daysFromNow(10), daysFromNow(300), null)));
		assertEquals(LicenseType.VALID, checker.evaluateLicense(license(daysFromNow(-50), null, null)));
	}

	@Test
	void licensePastItsValidityHasExpired() throws ConfigException2 {
		// A ValidUntil two days back makes the licence EXPIRED even though free updates still run.
		LicenseType type = checker().evaluateLicense(license(daysFromNow(10), daysFromNow(-2), null));
		assertEquals(LicenseType.EXPIRED, type);
		assertFalse(type.isAllowed());
	}

	@Test
	void freeUpdatesEndingBeforeThisReleaseDoNotCoverIt() throws ConfigException2 {
		// Free updates ended 130 days ago, 30 before the release, so they do not cover it and the
		// result is TRIAL_START.
		LicenseType type = checker().evaluateLicense(license(new Date(RELEASE.getTime() - 30 * DAY), null, null));
		assertEquals(LicenseType.TRIAL_START, type);
		assertFalse(type.isAllowed());
	}

	@Test
	void demoLicenseEndsWithItsDemoPeriod() throws ConfigException2 {
		UpdateScheduleImpl checker = checker();
		// A demo period five days ahead needs an evaluation, while one that ended five days ago
		// gives SUBSCRIPTION_ENDED.
		assertEquals(LicenseType.EVALUATION_NEEDED, checker.evaluateLicense(license(null, null, daysFromNow(5))));
		LicenseType ended = checker.evaluateLicense(license(null, null, daysFromNow(-5)));
		assertEquals(LicenseType.SUBSCRIPTION_ENDED, ended);
		assertFalse(ended.isAllowed());
	}

	@Test
	void licenseWithoutTermsIsInvalid() {
		// With no terms at all the result is INVALID.
		assertEquals(LicenseType.INVALID, checker().evaluateLicense(new UpdateState()));
	}

	@Test
	void unverifiableLicenseFileIsRefused() throws IOException {
		File file = settingsDir.resolve("offered.license").toFile();
		// Signature=123 does not verify, so every path that reads this file must reject it.
		Files.write(file.toPath(), "Name=Somebody\nFreeUpdatesUntil=2099-01-01\nSignature=123\n".getBytes(StandardCharsets.ISO_8859_1));
		UpdateScheduleImpl checker = checker();

		assertThrows(ConfigException2.class, () -> checker.loadLicense(new FileInputSource(file)));
		// readLicenseData signals the same refusal by returning null.
		assertNull(checker.readLicenseData(new FileInputSource(file)));

		// Importing does not throw, yet the later check still finds no valid licence and no
		// licence bytes.
		checker.importLicenseFile(file);
		LicensePolicy policy = new LicensePolicy();
		policy.startEvaluation(false, LicensePolicyTest.audit("1"));
		LicenseType type = checker.checkLicense(policy, false);
		assertEquals(LicenseType.INVALID, type);
		assertFalse(type.isAllowed());
		assertTrue(checker.getLicense().isUnlimited());
		assertNull(checker.getLicenseBytes(false));
	}

	@Test
	void freshSettingsStartTheEvaluationAndItsEndStopsTheProgram() throws IOException, ConfigException {
		UpdateScheduleImpl checker = checker();
		LicensePolicy policy = new LicensePolicy();
		// nothing chosen yet: the start shows the licence wizard
		assertTrue(policy.isEvaluationUnset());
		assertFalse(checker.checkLicense(policy, false).isAllowed());

		// the wizard's "evaluation" choice: an empty licence file and a started evaluation
		Files.write(checker.getLicenseFile().toPath(), new byte[0]);
		policy.startEvaluation(true, LicensePolicyTest.audit("1"));
		LicenseType running = checker.checkLicense(policy, false);
		assertEquals(LicenseType.EVALUATION_NEEDED, running);
		assertTrue(running.isAllowed());

		// A policy whose time lies a day in the past ends the evaluation: the result is
		// SUBSCRIPTION_ENDED and running is refused.
		LicensePolicy ended = LicensePolicyTest.loaded(System.currentTimeMillis() - DAY, "1");
		LicenseType expired = checker.checkLicense(ended, false);
		assertEquals(LicenseType.SUBSCRIPTION_ENDED, expired);
		assertFalse(expired.isAllowed());
	}
}
