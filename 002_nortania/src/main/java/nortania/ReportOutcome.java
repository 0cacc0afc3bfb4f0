package nortania;

/**
 * How {@link CrashReporter} has dealt with a reported exception when it needs no bug report dialog.
 */
enum ReportOutcome {
	/** Handled with a dialog of its own; the stack trace is sent. */
	processed,
	/** Handled without telling the user; the stack trace is sent marked as silent. */
	processedSilently
}
