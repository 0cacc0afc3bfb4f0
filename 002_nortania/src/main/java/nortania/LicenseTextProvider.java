package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Titles and descriptions of the three licence options the licence wizard offers (SynchronizePage).
 */
public interface LicenseTextProvider {
	@NotNull
	String getEvaluationTitle();

	@NotNull
	String getEvaluationDescription();

	@NotNull
	String getPurchasedTitle();

	@NotNull
	String getPurchasedDescription();

	@NotNull
	String getNonCommercialTitle();

	@NotNull
	String getNonCommercialDescription();
}
