/*
 * Fixed set of license check outcomes. Each carries whether use is allowed, whether the user must
 * be told, whether the license counts as invalid, and a numeric code. Only VALID and
 * EVALUATION_NEEDED allow use, and refreshLicense hands back the parsed license only for those.
 * VALID, EXPIRED and TRIAL_START require attention.
 */
package nortania;

public final class LicenseType {
	public static final LicenseType VALID = new LicenseType(true, true, false, 0);
	public static final LicenseType MISSING = new LicenseType(false, false, true, 1);
	public static final LicenseType INVALID = new LicenseType(false, false, true, 2);
	public static final LicenseType EXPIRED = new LicenseType(false, true, true, 3);
	public static final LicenseType SUBSCRIPTION_ENDED = new LicenseType(false, false, true, 4);
	public static final LicenseType TRIAL_START = new LicenseType(false, true, false, 5);
	public static final LicenseType EVALUATION_NEEDED = new LicenseType(true, false, false, 6);
	private final boolean allowed;
	private final boolean needsAttention;
	private final boolean invalid;
	/**
	 * Codes run from 0 to 6 in declaration order.
	 */
	private final int code;

	private LicenseType(boolean allowed, boolean attention, boolean invalid, int code) {
		this.allowed = allowed;
		this.needsAttention = attention;
		this.invalid = invalid;
		this.code = code;
	}

	public boolean isInvalid() {
		return invalid;
	}

	public boolean requiresAttention() {
		return needsAttention;
	}

	public boolean isAllowed() {
		return allowed;
	}

	public int getCode() {
		return code;
	}
}
