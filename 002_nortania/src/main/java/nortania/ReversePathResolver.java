package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/// Resolves paths in "right to left" direction.
public final class ReversePathResolver implements PathResolver
{
	//*******************************************************************************************************************
	// PathResolver interface
	//*******************************************************************************************************************


	// Retrieves source side of a fileComparison.
	@Override
	@NotNull
	public File sourceFile(@NotNull ComparisonItem fileComparison)
	{
		final File file = fileComparison.getRightFile();

		return file;
	}


	// Retrieves target side of a fileComparison.
	@Override
	@NotNull
	public File targetFile(@NotNull ComparisonItem fileComparison)
	{
		final File file = fileComparison.getLeftFile();

		return file;
	}


	// Checks whether a fileComparison is on source side.
	@Override
	public boolean isSourceSide(@NotNull FileComparison fileComparison)
	{
		final ComparisonStatus comparisonStatus = fileComparison.getComparisonStatus();

		return
			(comparisonStatus == ComparisonStatus.modified) ||
			(comparisonStatus == ComparisonStatus.onlyRight)
		;
	}


	// Checks whether a fileComparison is on target side.
	@Override
	public boolean isTargetSide(@NotNull FileComparison fileComparison)
	{
		return (fileComparison.getComparisonStatus() == ComparisonStatus.onlyLeft);
	}
}
