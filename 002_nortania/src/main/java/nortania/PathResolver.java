package nortania;

import java.io.File;

/// Resolves source and target paths of a ComparisonItem.
public interface PathResolver
{
	// Retrieves source side of a fileComparison.
	File sourceFile(ComparisonItem fileComparison);


	// Retrieves target side of a fileComparison.
	File targetFile(ComparisonItem fileComparison);


	// Checks whether a fileComparison is on source side.
	boolean isSourceSide(FileComparison fileComparison);


	// Checks whether a fileComparison is on target side.
	boolean isTargetSide(FileComparison fileComparison);
}
