package nortania;

import java.util.Date;

/**
 * What the licence checks need to know about the running build: the key its evaluation is bound to
 * (a new key restarts the evaluation, see {@link LicensePolicy#checkEvaluation}) and the release date that
 * a licence's free-update period must cover (see {@link UpdateSchedule#evaluateLicense}).
 */
public interface LicenseAudit {
	String getEvaluationKey();

	Date getReleaseDate();
}
