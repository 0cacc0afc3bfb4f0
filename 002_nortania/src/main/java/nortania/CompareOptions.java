/*
 * Holds the directory-compare settings: the filter lists, quick compare, an optional file age
 * threshold in days, end-of-line inspection and line-based change evaluation. save and load
 * persist each value under a fixed key through SettingsWriter and SettingsReader. The settings
 * pages copy values in and out through the getters and setters, and chooseComparator and
 * CompareThread read them when a comparison runs.
 */
package nortania;

public final class CompareOptions implements Storable {
	private FilterSettings filter;
	private boolean quickCompare;
	private boolean useFileAgeThreshold;
	private int fileAgeThreshold;
	private boolean inspectEOLForChangeOverview;
	private boolean evaluateLineBasedChanges;

	/**
	 * Defaults: a 365-day threshold, with EOL inspection and line-based evaluation on; quick
	 * compare and the age threshold stay off because booleans start false.
	 */
	public CompareOptions() {
		this.fileAgeThreshold = 365;
		this.inspectEOLForChangeOverview = true;
		this.evaluateLineBasedChanges = true;
	}

	public boolean isInspectEOL() {
		return this.inspectEOLForChangeOverview;
	}

	public void setInspectEOL(final boolean inspectEOLForChangeOverview) {
		this.inspectEOLForChangeOverview = inspectEOLForChangeOverview;
	}

	/**
	 * Created lazily, so callers never get null even when no filter was loaded or the legacy key
	 * was absent.
	 */
	public FilterSettings getFilter() {
		if (this.filter == null) {
			this.filter = new FilterSettings();
		}

		return this.filter;
	}

	public boolean isQuickCompare() {
		return this.quickCompare;
	}

	public void setQuickCompare(final boolean enable) {
		this.quickCompare = enable;
	}

	public boolean isUseFileAgeThreshold() {
		return this.useFileAgeThreshold;
	}

	public void setUseFileAgeThreshold(final boolean enable) {
		this.useFileAgeThreshold = enable;
	}

	public int getFileAgeThreshold() {
		return this.fileAgeThreshold;
	}

	/**
	 * The value is in days and is not range-checked here; chooseComparator turns it into
	 * milliseconds, and the settings page limits input to 1..365.
	 */
	public void setFileAgeThreshold(final int maxAgeDays) {
		this.fileAgeThreshold = maxAgeDays;
	}

	public boolean isEvaluateLineBased() {
		return this.evaluateLineBasedChanges;
	}

	public void setEvaluateLineBased(final boolean evaluate) {
		this.evaluateLineBasedChanges = evaluate;
	}

	public void readLegacyFilter(final SettingsReader reader) throws ConfigException {
		// Uses a null default, so a missing "ignoreList" key clears the filter and the next
		// getFilter call supplies fresh default FilterSettings.
		this.filter = (FilterSettings) reader.getStorable("ignoreList", (Storable) null);
	}

	@Override
	public void save(final SettingsWriter writer) throws ConfigException {
		if (writer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// The keys written here must match the ones load reads, or saved values come back as
			// defaults.
			writer.setStorable("filter", this.filter);
			writer.setBoolean("quickCompare", this.quickCompare);
			writer.setBoolean("useFileAgeThreshold", this.useFileAgeThreshold);
			writer.setInteger("fileAgeThreshold", this.fileAgeThreshold);
			writer.setBoolean("inspectEOLForChangeOverview", this.inspectEOLForChangeOverview);
			writer.setBoolean("evaluateLineBasedChanges", this.evaluateLineBasedChanges);
		}
	}

	@Override
	public void load(final SettingsReader reader) throws ConfigException {
		if (reader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// Each read falls back to the current field value, so a missing key keeps the
			// constructor default or a value loaded earlier.
			this.filter = (FilterSettings) reader.getStorable("filter", this.filter);
			this.quickCompare = reader.getBoolean("quickCompare", this.quickCompare);
			this.useFileAgeThreshold = reader.getBoolean("useFileAgeThreshold", this.useFileAgeThreshold);
			this.fileAgeThreshold = reader.getInteger("fileAgeThreshold", this.fileAgeThreshold);
			this.inspectEOLForChangeOverview = reader.getBoolean("inspectEOLForChangeOverview", this.inspectEOLForChangeOverview);
			this.evaluateLineBasedChanges = reader.getBoolean("evaluateLineBasedChanges", this.evaluateLineBasedChanges);
		}
	}
}
