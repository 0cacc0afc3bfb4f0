/*
 * Orders words by how many items use the same word text, using the counts built by
 * MnemonicAssigner.countCharacters.
 */
package nortania;

import java.util.Comparator;
import java.util.Map;

class MnemonicComparator implements Comparator {
	final Map counts;

	final MnemonicAssigner owner;

    public int compareItems(TextWord first,  TextWord second)
    {
    	int i = countOf(first, counts);
    	int j = countOf(second, counts);
    	return Comparisons.compareInts(i, j);
    }

    private int countOf(TextWord textword, Map map)
    {
    	// Every compared word must be in the map; countCharacters counts all words of all queued
    	// items, so the check holds for them.
    	return ((Counter) Assertions.checkNotNull( map.get(textword.getText()) )).getValue();
    }

    @Override
	public int compare(Object o1, Object o2)
    {
    	return compareItems((TextWord)o1, (TextWord)o2);
    }

    MnemonicComparator(MnemonicAssigner mnemonicassigner, Map map)
    {
    	super();
    	owner = mnemonicassigner;
    	counts = map;
    }

}
