/*
 * Keeps the timing state of an evaluation period and stores it through Storable. startEvaluation
 * opens a 31-day window and puts the next check at its midpoint. isEvaluationExpired and
 * isNextCheckDue also react when the clock reads earlier than the window allows, and
 * checkEvaluation restarts the window when the stored evaluation key no longer matches the
 * environment's. Long.MIN_VALUE marks no evaluation, while 0 means the fields were never set or
 * loaded.
 */
package nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class LicensePolicy implements Storable {
	/**
	 * Epoch milliseconds, or Long.MIN_VALUE when no evaluation runs.
	 */
	private long evaluationEnd;
	private long nextCheckTime;
	private long lastCheckTime;
	private String evaluationKey;
	private String userId;

	/**
	 * Returns "commercial-demo" while an evaluation is active, otherwise the license's own type;
	 * null if either argument is null.
	 */
	public static String getEvaluationType(LicensePolicy policy, UpdateState license) {
		if (policy == null || license == null) {
			return null;
		}
		return LicensePolicy.isEvaluationActive(policy, license) ? "commercial-demo"
				: license.getLicenseType();
	}

	public static boolean isEvaluationActive(LicensePolicy policy, UpdateState license) {
		return license.isUnlimited()
				&& policy.getEvaluationEnd() != null;
	}

	public Date getEvaluationEnd() {
		return evaluationEnd == Long.MIN_VALUE ? null : new Date(evaluationEnd);
	}

	public void startEvaluation(boolean start, @NotNull LicenseAudit environment) {
		if (start) {
			long now = System.currentTimeMillis();
			// evaluation period of 31 days
			evaluationEnd = now + 2678400000L;
			nextCheckTime = midpoint(now);
		} else {
			evaluationEnd = Long.MIN_VALUE;
			nextCheckTime = Long.MIN_VALUE;
		}
		evaluationKey = environment.getEvaluationKey();
	}

	public boolean isEvaluationExpired() {
		if (evaluationEnd == Long.MIN_VALUE) {
			return false;
		}
		long now = System.currentTimeMillis();
		// True after the end, or when the clock reads earlier than the window's start (end minus
		// 31 days), such as after the clock is set back.
		return now > evaluationEnd || now < evaluationEnd - 2678400000L;
	}

	/**
	 * True only for an expired evaluation whose key still matches; a key mismatch restarts a full
	 * 31-day window and returns false.
	 */
	public boolean checkEvaluation(@NotNull LicenseAudit environment) {
		if (evaluationEnd == Long.MIN_VALUE) {
			return false;
		} else if (!Comparisons.equal((Object) evaluationKey, (Object) environment.getEvaluationKey())) {
			startEvaluation(true, environment);
			return false;
		} else {
			return isEvaluationExpired();
		}
	}

	public boolean isNextCheckDue() {
		if (nextCheckTime == Long.MIN_VALUE) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now > nextCheckTime) {
			return true;
		} else {
			// Also due when the clock reads more than 31 days before the scheduled check.
			if (now < nextCheckTime - 2678400000L) {
				return true;
			}
			return false;
		}
	}

	public void updateNextCheck() {
		nextCheckTime = midpoint(System.currentTimeMillis());
	}

	public boolean isEvaluationUnset() {
		return evaluationEnd == 0L || nextCheckTime == 0L;
	}

	public long getLastCheckTime() {
		return lastCheckTime;
	}

	public void recordLastCheck() {
		lastCheckTime = System.currentTimeMillis();
	}

	/**
	 * Halfway from now to the evaluation end: started at time t, the end is t plus 31 days, so the
	 * check lands at t plus 15.5 days.
	 */
	private long midpoint(long now) {
		return now + (evaluationEnd - now) / 2L;
	}

	@Override
	public void save(@NotNull SettingsWriter writer) {
		writer.setLong("eUT", evaluationEnd);
		writer.setLong("nRT", nextCheckTime);
		writer.setLong("lLCT", lastCheckTime);
		writer.setString("eV", evaluationKey);
		writer.setString("uid", userId);
	}

	@Override
	public void load(@NotNull SettingsReader reader) throws ConfigException {
		// Missing keys keep the current values, except the evaluation key, which falls back to
		// null.
		evaluationEnd = reader.getLong("eUT", evaluationEnd);
		nextCheckTime = reader.getLong("nRT", nextCheckTime);
		lastCheckTime = reader.getLong("lLCT", lastCheckTime);
		evaluationKey = reader.getString("eV", (String) null);
		userId = reader.getString("uid", userId);
	}
}
