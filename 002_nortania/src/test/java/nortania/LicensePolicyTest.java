/*
 * Tests LicensePolicy without any settings files. The evaluation is either started directly with a
 * LicenseAudit stub or loaded through a proxy SettingsReader backed by a map. The policy works out
 * the end time from the current clock, so end times are checked against System.currentTimeMillis
 * read before and after the call.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The evaluation period: 31 days from its start, bound to the build's evaluation key, ended by the clock
 * passing its end or being set back before its start.
 */
class LicensePolicyTest {
	/**
	 * One day in milliseconds. The long literal keeps products such as 31 * DAY (2,678,400,000)
	 * from overflowing int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * A stub that returns the given evaluation key and a release date at the epoch.
	 */
	static LicenseAudit audit(String key) {
		return new LicenseAudit() {
			@Override
			public String getEvaluationKey() {
				return key;
			}

			@Override
			public Date getReleaseDate() {
				return new Date(0);
			}
		};
	}

	/** A policy as loaded from the settings file with the given evaluation end and key. */
	static LicensePolicy loaded(long evaluationEnd, String key) throws ConfigException {
		// These keys are the ones load reads. The value under "nRT" is set 15 days before the end.
		Map<String, Object> values = new HashMap<>();
		values.put("eUT", evaluationEnd);
		values.put("nRT", evaluationEnd - 15 * DAY);
		values.put("eV", key);
		// Every method called on the proxy answers from the map by its first argument, and
		// otherwise returns its second argument. So each reader method the policy calls must take
		// a key and a default.
		SettingsReader reader = (SettingsReader) Proxy.newProxyInstance(SettingsReader.class.getClassLoader(),
				new Class[] { SettingsReader.class },
				(proxy, method, args) -> values.containsKey((String) args[0]) ? values.get((String) args[0]) : args[1]);
		LicensePolicy policy = new LicensePolicy();
		policy.load(reader);
		return policy;
	}

	@Test
	void freshSettingsHaveNoEvaluationYet() {
		LicensePolicy policy = new LicensePolicy();
		assertTrue(policy.isEvaluationUnset());
	}

	@Test
	void evaluationLastsThirtyOneDaysFromItsStart() {
		LicensePolicy policy = new LicensePolicy();
		long before = System.currentTimeMillis();
		policy.startEvaluation(true, audit("1"));
		long after = System.currentTimeMillis();

		Date end = policy.getEvaluationEnd();
		// The end must fall between before + 31 days and after + 31 days, because the start lies
		// somewhere in that window.
		assertTrue(end.getTime() >= before + 31 * DAY && end.getTime() <= after + 31 * DAY);
		assertFalse(policy.isEvaluationUnset());
		assertFalse(policy.isEvaluationExpired());
		assertFalse(policy.checkEvaluation(audit("1")));
		// the first reminder is due half way through
		assertFalse(policy.isNextCheckDue());
	}

	@Test
	void evaluationEndsWhenItsEndHasPassed() throws ConfigException {
		// The end was one day ago.
		LicensePolicy policy = loaded(System.currentTimeMillis() - DAY, "1");
		assertTrue(policy.isEvaluationExpired());
		assertTrue(policy.checkEvaluation(audit("1")));
		assertTrue(policy.isNextCheckDue());
	}

	@Test
	void settingTheClockBackEndsTheEvaluation() throws ConfigException {
		// An end 40 days from now puts the start at now + 40 − 31 = 9 days in the future, so the
		// clock reads earlier than the start.
		LicensePolicy policy = loaded(System.currentTimeMillis() + 40 * DAY, "1");
		assertTrue(policy.isEvaluationExpired());
		assertTrue(policy.checkEvaluation(audit("1")));
	}

	@Test
	void anotherEvaluationKeyStartsANewEvaluation() throws ConfigException {
		long oldEnd = System.currentTimeMillis() - DAY;
		LicensePolicy policy = loaded(oldEnd, "1");
		// A new key does not report the evaluation as ended. It replaces the expired end with one
		// more than 30 days ahead, and a second check with the same key still passes.
		assertFalse(policy.checkEvaluation(audit("2")));
		assertNotEquals(oldEnd, policy.getEvaluationEnd().getTime());
		assertTrue(policy.getEvaluationEnd().getTime() > System.currentTimeMillis() + 30 * DAY);
		assertFalse(policy.checkEvaluation(audit("2")));
	}

	@Test
	void registeredLicenseEndsTheEvaluation() {
		LicensePolicy policy = new LicensePolicy();
		// Passing false leaves no end date but still marks the evaluation as set.
		policy.startEvaluation(false, audit("1"));
		assertNull(policy.getEvaluationEnd());
		assertFalse(policy.isEvaluationUnset());
		assertFalse(policy.isEvaluationExpired());
		assertFalse(policy.isNextCheckDue());
	}
}
