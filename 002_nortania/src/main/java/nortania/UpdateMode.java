package nortania;

/**
 * What the automatic update check does: download new builds right away, only tell about them, or not check.
 */
public enum UpdateMode {
	AUTOMATIC,
	NOTIFY,
	DISABLED
}
