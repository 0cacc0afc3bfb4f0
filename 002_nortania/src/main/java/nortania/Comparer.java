/*
 * Contract for a comparer: it supplies similarity settings and computes a list of differences
 * between two strings.
 */
package nortania;

import java.util.List;

public interface Comparer
{
	SimilarityTest createSettings();
	
	List compare(String s, String p0, Checkpoint p1) throws ComparisonException;
}
