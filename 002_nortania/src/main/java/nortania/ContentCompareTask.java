/*
 * Builds the content comparison for one FileComparison entry when asked. createPresenter locks the
 * entry through FileLocks. It wraps each side's path in a FileInputSource only when that path is a
 * regular file. It then passes the documents from both ValueFactory instances to
 * FileCompareResult.compare, and the lock is released whether or not the comparison succeeds. The
 * comparison also records a text describing the line separators. appendLineSeparators later adds
 * that text to a label, and it adds nothing until a comparison has finished.
 */
package nortania;

import java.io.File;

/// Provides the content comparison of a file entry.
public final class ContentCompareTask implements DocumentProvider
{
	private final FileComparison entry;
	private final FileLocks      fileLocks;
	private final ValueFactory   leftContent;
	private final ValueFactory   rightContent;
	private final ShellProvider     context;

	/**
	 * Null until createPresenter has completed a comparison, then holds the text built by
	 * describeSeparators.
	 */
	private String               lineSeparators;


	//*******************************************************************************************************************
	// ContentCompareTask
	//*******************************************************************************************************************


	/// Creates task for the given entry.
	public ContentCompareTask(FileComparison entry, FileLocks fileLocks, ValueFactory leftContent, ValueFactory rightContent, ShellProvider context)
	{
		this.entry = entry;
		this.fileLocks = fileLocks;
		this.leftContent = leftContent;
		this.rightContent = rightContent;
		this.context = context;
	}


	//*******************************************************************************************************************
	// Accessors
	//*******************************************************************************************************************


	// Retrieves the file path.
	@Override
	public RepositoryPath getPresenter()
	{
		return entry.getFileSpec();
	}


	//*******************************************************************************************************************
	// Operations
	//*******************************************************************************************************************


	// Compares the entry's files while they are locked.
	@Override
	public ComparisonResult createPresenter(boolean googleSide, CancelToken cancelToken)
	{
		final File leftFile = entry.getLeftFile();
		final File rightFile = entry.getRightFile();


		// Taken before the try, so the finally block unlocks only after this call has returned.
		fileLocks.lock(entry);

		try
		{
			final FileInputSource leftRevision;

			// A missing path or a directory gives a null source for that side instead of failing
			// here.
			if (leftFile.isFile())
				leftRevision = new FileInputSource(leftFile);
			else
				leftRevision = null;

			final FileInputSource rightRevision;

			if (rightFile.isFile())
				rightRevision = new FileInputSource(rightFile);
			else
				rightRevision = null;

			// Both build results are cast to DocumentSource; any other type throws
			// ClassCastException here, and the finally block still unlocks the entry.
			final FileCompareResult comparison = FileCompareResult.compare(((DocumentSource)leftContent.build()).getDocument(), ((DocumentSource)rightContent.build()).getDocument(), leftRevision, rightRevision, new InvalidCharacterScanner(524288), context);

			// Set only after compare has succeeded, so a failed comparison leaves the earlier
			// description in place.
			lineSeparators = describeSeparators(comparison.getLeft().getFileType(), comparison.getRight().getFileType());

			return new ComparisonResult(comparison, SelectionGranularity.NONE, SelectionGranularity.NONE);
		}
		finally
		{
			fileLocks.unlock(entry);
		}
	}


	// Appends line separators label to string buffer.
	public void appendLineSeparators(StringBuilder buffer)
	{
		// With a description of "A vs. B", the label gains " (Line separators: A vs. B)".
		if (lineSeparators != null)
		{
			buffer
				.append(" (Line separators: ")


				.append(lineSeparators)


				.append(")")
			;
		}
	}


	//*******************************************************************************************************************
	// Implementation
	//*******************************************************************************************************************


	// Describes line separators.
	private String describeSeparators(LineSeparator2 left, LineSeparator2 right)
	{
		// The values are compared by reference; a match prints one name, and a mismatch prints
		// both joined by " vs. ".
		if (left == right)
			return left.toString();


		final StringBuilder buffer = new StringBuilder();


		buffer
			.append(left)

			.append(" vs. ")

			.append(right)
		;

		return buffer.toString();
	}
}
