/*
 * Compares two strings character by character: builds one CharComparison, computes the diff list
 * with a DiffEngine and SideBySideMapping over it, passes that list to a CharHighlighter and
 * returns it.
 */
package nortania;

import java.util.List;

public final class CharacterSettingsComparer implements Comparer
{

	@Override
	public SimilarityTest createSettings() {	
      // Each call returns a new SimilarityCounter.
      return new SimilarityCounter();
	}
	
	@Override
	public List compare(String s, String s1, Checkpoint checkpoint)
    throws ComparisonException
	{
		
		CharComparison charComparison = new CharComparison(s, s1, checkpoint);
		DiffEngine lineNames = new DiffEngine(charComparison, new SideBySideMapping(charComparison));
		List chList = lineNames.compute();
		final CharHighlighter charHl = new CharHighlighter(charComparison);
		charHl.highlight(chList);
		return chList;
	}

}
