/*
 * Quick comparator: when both files are older than the threshold they count as unchanged without
 * being read. Otherwise equal size and equal timestamp count as unchanged, and any difference
 * falls back to a full content comparison. readContentType reports TEXT without reading the file.
 */
package nortania;

import java.io.File;

final class TimeThresholdComparator implements FileComparator2 {
	private final FileComparator2 fullComparator;
	private final long threshold;

	public TimeThresholdComparator(final long earliestTime) {
		this.fullComparator = new DefaultFileComparator(new InvalidCharacterScanner(1024));
		this.threshold = earliestTime;
	}

	@Override
	public ContentType readContentType(final File file) {
		return ContentType.TEXT;
	}

	@Override
	public ComparisonStatus compareContent(final File leftFile, final File rightFile, final ProgressListener3 progress) {
		final long leftTimestamp = leftFile.lastModified();
		final long rightTimestamp = rightFile.lastModified();

		// Example: with a 365-day cutoff, two files last modified two years ago are unchanged even
		// if their contents differ, while one recent file on either side forces the checks below.
		if ((leftTimestamp < this.threshold) && (rightTimestamp < this.threshold)) {
			return ComparisonStatus.unchanged;
		} else {
			// Example: the same length but timestamps a second apart still triggers the full
			// comparison, which decides the final status.
			return (leftFile.length() != rightFile.length()) || (leftTimestamp != rightTimestamp)
					? this.fullComparator.compareContent(leftFile, rightFile, progress)
					: ComparisonStatus.unchanged;
		}
	}
}
