/*
 * Immutable holder of one key pair and a compressed flag; UpdateSchedule.loadLicense tries each
 * holder in turn to verify a license.
 */
package nortania;

public final class LicenseSource {
	final String primaryKey;
	final String secondaryKey;
	final boolean compressed;

	public LicenseSource(String primaryKey, String secondaryKey,
			boolean compressed) {
		this.primaryKey = primaryKey;
		this.secondaryKey = secondaryKey;
		this.compressed = compressed;
	}
}
