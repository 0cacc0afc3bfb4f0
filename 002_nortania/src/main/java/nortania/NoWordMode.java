/*
 * Comparer and similarity test for the off mode: no two strings are ever similar, comparing yields
 * an empty list, and createSettings returns this same object.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public final class NoWordMode implements SimilarityTest, Comparer
{

	@Override
	public boolean isSimilar(String s, String s1, Checkpoint checkpoint)
	{
		return false;
	}
	
	@Override
	public SimilarityTest createSettings()
	{
		return this;
	}
	
	@Override
	public List compare(String s, String s1, Checkpoint checkpoint)
	{
		return Collections.emptyList();
	}
}
