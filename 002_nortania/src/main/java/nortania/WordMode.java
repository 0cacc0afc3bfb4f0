/*
 * Defines five word-level comparison modes, each pairing a stored id, a display label and a
 * Comparer. getTokenizer hands out that comparer, wrapped in a new TrimmingTextDiffer on each call
 * when whitespace is ignored. storeSetting and loadSetting persist a mode by its id, and
 * loadSetting resolves an id only against the modes returned by all().
 */
package nortania;

import com.miratra.sync.gui.Labeled;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WordMode implements Labeled
{
	public static final WordMode CHARACTER;
	public static final WordMode ALPHANUMERIC;
	public static final WordMode JAVA;
	public static final WordMode CPP;
	public static final WordMode OFF;
	private final String id;
	private final String displayName;
	private final Comparer tokenizer;

	/**
	 * JAVA and CPP split on word boundaries and on camel case; they differ only in which extra
	 * characters count as part of an identifier ("$_" versus "_"). ALPHANUMERIC uses the same
	 * splitter for both arguments.
	 */
	static
	{
		CHARACTER = new WordMode("character", "Character-based",
				new CharacterSettingsComparer());
		ALPHANUMERIC = new WordMode("alphanumeric", "Alphanumeric words",
				new TextDiffer(new AlnumSplitter(), new AlnumSplitter()));
		JAVA = new WordMode("java", "Java identifiers",
				new TextDiffer(new WordBoundarySplitter("$_"),
						new CamelCaseSplitter("$_")));
		CPP = new WordMode("cpp", "C identifiers", new TextDiffer(
				new WordBoundarySplitter("_"), new CamelCaseSplitter("_")));
		OFF = new WordMode("off", "Off", new NoWordMode());
	}
	
	@Override
	public String getLabel()
	{
		return displayName;
	}
	
	/**
	 * Each call returns a new list in fixed order, so callers may change it.
	 */
	public static List all()
	{
		List list = new ArrayList();
		list.add(CHARACTER);
		list.add(ALPHANUMERIC);
		list.add(JAVA);
		list.add(CPP);
		list.add(OFF);
		return list;
	}

	/**
	 * id is the value storeSetting writes; displayName is what getLabel and toString return.
	 */
	public WordMode(String id, String displayName, Comparer tokenizer2)
	{
		this.id = id;
		this.displayName = displayName;
		tokenizer = tokenizer2;
	}
	
	@Override
	public String toString()
	{
		return displayName;
	}

	public Comparer getTokenizer(boolean ignoreWhitespaces)
	{
		if (ignoreWhitespaces)
			return new TrimmingTextDiffer(tokenizer);
		else
			return tokenizer;
	}
	
	public static void storeSetting(SettingsWriter configStore, String key, WordMode value)
	{
		configStore.setString(key, value.id);
	}
	
	/**
	 * The default's id is passed to the reader as its fallback, and a null result returns the
	 * default. An id that matches no mode in all() also leaves the default, so "foo" yields
	 * wordMode unchanged.
	 */
	public static WordMode loadSetting(SettingsReader configStore, String key, WordMode wordMode)
    throws ConfigException
	{
		String idString = configStore.getString(key, wordMode != null ? wordMode.id
                    : null);
		if (idString == null)
			return wordMode;
		Iterator iterator = all().iterator();
		do
		{
			if (!iterator.hasNext())
				break;
			WordMode wordMode1 = (WordMode) iterator.next();
			if (!wordMode1.id.equals(idString))
				continue;
			wordMode = wordMode1;
			break;
		} while (true);
		return wordMode;
	}

}
