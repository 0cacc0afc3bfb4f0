/*
 * Picks keyboard mnemonic characters for buttons, labels and menu items so that no two in one
 * assigner share a key. assignAll first orders each item's words by how many items use that word,
 * then gives 'X' to a lone "EXIT", then gives first letters that only one item starts with, then
 * scans the remaining items column by column for any unused allowed character. Children built by
 * createChild are processed after their parent and start with the parent's used keys, so they
 * avoid them too. An auto root reruns the whole assignment after every added item; nothing is
 * assigned on Mac.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;

public final class MnemonicAssigner {
	public static MnemonicAssigner createRoot() {
		return new MnemonicAssigner( false, false );
	}

	public static MnemonicAssigner createAutoRoot() {
		return new MnemonicAssigner( true, false );
	}

	private final List items;
	private final Set usedKeys;
	private final List children;
	private final boolean invokedByParent;

	private final boolean autoAssign;

	public void addButton( Button button ) {
		if ( button == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		addItem( TextWordIndex.forButton( button ) );
	}

	public void addLabel( Label label ) {
		if ( label == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		addItem( TextWordIndex.forLabel( label ) );
	}

	public void addMenuItem( MenuItem menu ) {
		if ( menu == null )
			throw new IllegalArgumentException( String.format( "Argument %s for @NotNull parameter must not be null", new Object[] {
					"0"
			} ) );

		addItem( TextWordIndex.forMenuItem( menu ) );
	}

	public MnemonicAssigner createChild() {
		// Children are only allowed under a root that is not auto-assigning.
		Assertions.check( !autoAssign );

		MnemonicAssigner child = new MnemonicAssigner( false, true );
		children.add( child );
		return child;
	}

	public void assignMnemonics() {
		if ( invokedByParent )
			throw new BugException( "will be invoked by the parent" );

		if ( Platform.isMac() )
			return;
		assignAll();
	}

	private void addItem( TextWordIndex ti ) {
		if ( ti == null )
			return;
		int wordCount = ti.getWordCount();
		if ( wordCount > 0)
		{
		   usedKeys.add(new Character((char) wordCount));
		} else
		{
		   items.add(ti);
		}

		// Auto roots redo the full assignment after each addition.
		if ( autoAssign ) {
			assignMnemonics();
		}
	}

	private void assignCandidates() {
		Map itemsByKey = countCharacters();
		// Sorting each item's words by their counts lets the later column scan try words in that
		// order.
		MnemonicComparator comparator = new MnemonicComparator( this, itemsByKey );
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
		   TextWordIndex textWordIndex = (TextWordIndex)iterator.next();
		   textWordIndex.sortWords(comparator);
		}

	}

	/**
	 * Counts how many times each word text appears over all queued items, e.g. items "SAVE AS" and
	 * "SAVE" give SAVE:2 and AS:1.
	 */
	private Map countCharacters() {
		Map map = CustomHashMap.newEqualityMap();
		for ( Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			TextWordIndex item = (TextWordIndex) iterator.next();
			for ( Iterator iterator1 = item.getWords().iterator(); iterator1.hasNext(); ) {
				TextWord word = (TextWord) iterator1.next();
				String text = word.getText();
				if ( (Counter) map.get( text ) == null )
					map.put( text, new Counter( 1));
				else
					((Counter) map.get( text )).increment();
			}
		}


		return map;
	}

	private void assignAll() {
		assignCandidates();
		assignExits();
		assignFirstLetters();

		// Repeats while a pass assigned anything; items that find no free character stay
		// unassigned.
		do {
			if ( !assignRemaining() ) {

				break;
			}
		} while ( true );

		MnemonicAssigner child;
		for ( Iterator iterator = children.iterator(); iterator.hasNext(); ) {
			child = (MnemonicAssigner) iterator.next();
			// Copying used keys before recursion keeps each child from taking a key its parent or
			// an earlier sibling chain already took.
			child.usedKeys.addAll( usedKeys );
			child.assignAll();
		}

	}

	private void assignExits() {
		// Iterates a copy because assign removes matched items from the list.
		for ( Iterator iterator = (new ArrayList(items)).iterator(); iterator.hasNext(); ) {
			TextWordIndex item = (TextWordIndex) iterator.next();
			List list = item.getWords();
			if ( list.size() != 1 )
				continue;

			TextWord word = (TextWord) list.get( 0 );
			String s = word.getText();
			// "EXIT" contains 'X' at index 1, so a single-word item "EXIT" gets 'X' at position 1
			// when 'X' is still free.
			assignIfMatches( s, "EXIT", 'X', item );
		}
	}

	private void assignIfMatches( String label, String key, char value, TextWordIndex word ) {
		int position = key.indexOf( value );
		Assertions.check( position >= 0 );
		if ( label.equals( key ) && !usedKeys.contains( value ) ) {
			assign( value, position, word );
		}
	}

	private void assignFirstLetters()
	{
		Multimap map = Multimap.create();
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
		   TextWordIndex item = (TextWordIndex)iterator.next();
		   List wordList = item.getWords();
		   if (wordList.isEmpty())
			continue;

		   String firstWord = ((TextWord)wordList.get(0)).getText();
		   if (firstWord.length() == 0)
			continue;

		   map.put(Character.valueOf(firstWord.charAt(0)), item);
		}

		for (Iterator iterator = map.keys().iterator(); iterator.hasNext();)
		{
		   Character key = (Character)iterator.next();
		   Set set = map.getValues(key);
		   // A letter starting the first word of two or more items is skipped here, e.g. "OPEN"
		   // and "OPTIONS" both stay for the column scan while a lone "SAVE" gets 'S'.
		   if (set.size() != 1)
			continue;

		   TextWordIndex ti = (TextWordIndex)set.iterator().next();
		   TextWord word = (TextWord)ti.getWords().get(0);
		   String s = word.getText();
		   Assertions.check(s.length() > 0);
		   Assertions.check(s.charAt(0) == key.charValue());
		   char value = key.charValue();
		   assign(value, word.getPosition(), ti);
		}

	}

	private void assign( char key, int position, TextWordIndex word ) {
		word.addKeyedText( key, position );
		usedKeys.add( Character.valueOf( key ) );
		// Assigned items leave the queue so later passes ignore them.
		items.remove( word );
	}

	private boolean assignRemaining() {
		boolean result = false;
		for ( Iterator iter = items.iterator(); iter.hasNext(); ) {
			TextWordIndex index = (TextWordIndex) iter.next();
			Character key = findCandidate( index, usedKeys );
			if ( key != null ) {
				// Done inline rather than through assign, because removal during iteration must go
				// through the iterator.
				usedKeys.add( key );
				iter.remove();
				result = true;
			}
		}
		return result;
	}

	private Character findCandidate( TextWordIndex index, Set usedKeys ) {
		List remaining = new ArrayList( index.getWords() );
		int position = 0;

		// Tries column 0 of every word, then column 1, and so on; words shorter than the column
		// drop out. E.g. words "SAVE","AS" with 'S' used: column 0 gives 'S' (used), then 'A' from
		// "AS", which is returned.
		while ( remaining.size() > 0 ) {
			for ( Iterator iterator = remaining.iterator(); iterator.hasNext(); ) {
				TextWord word = (TextWord) iterator.next();
				String text = word.getText();
				if ( position >= text.length() ) {
					iterator.remove();
					continue;
				}

				char ch = text.charAt( position );
				// A disallowed character ends this column, so words after it are only tried at the
				// next column.
				if ( !isAllowedChar( ch ) ) {
					break;
				}

				Character key = new Character( ch );
				if ( !usedKeys.contains( key ) ) {
					index.addKeyedText( ch, word.getPosition() + position );
					return key;
				}
			}

			position++;
		}

		return null;
	}

	private static boolean isAllowedChar( char ch ) {
		if ( ch >= '0' && ch <= '9' )
			return true;

		if ( ch >= 'A' && ch <= 'Z' )
			return true;

		// Besides digits and A–Z, only three further characters given by Unicode escapes are
		// allowed; lowercase is rejected.
		return ch == '\u00C4' || ch == '\u00D6' || ch == '\u00DC';
	}

	private MnemonicAssigner( boolean autoAssign, boolean invokedByParent ) {
		items = new ArrayList();
		usedKeys = new HashSet();
		children = new ArrayList( 2 );

		this.invokedByParent = invokedByParent;
		this.autoAssign = autoAssign;
	}

}
