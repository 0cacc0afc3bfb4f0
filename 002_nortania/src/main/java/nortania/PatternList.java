package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

/**
 * A list of file or directory patterns, one per line, kept as text.
 */
public final class PatternList {
	private String text;

	public PatternList(@NotNull String defaultText) {
		this.text = defaultText;
	}

	@NotNull
	public String getText() {
		return text;
	}

	public void setText(@NotNull String text) {
		this.text = text;
	}

	/**
	 * Returns the non-empty, trimmed lines of the text.
	 */
	@NotNull
	public List getPatterns() {
		final List patterns = new ArrayList();
		final StringTokenizer lines = new StringTokenizer(text, "\r\n");
		while (lines.hasMoreTokens()) {
			final String pattern = lines.nextToken().trim();
			if (pattern.length() > 0) {
				patterns.add(pattern);
			}
		}
		return Collections.unmodifiableList(patterns);
	}

	public void setPatterns(@NotNull List patterns) {
		final StringBuilder builder = new StringBuilder();
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			builder.append((String)it.next());
			if (it.hasNext()) {
				builder.append('\n');
			}
		}
		text = builder.toString();
	}

	@NotNull
	public PatternMatcher createMatcher() {
		return new PatternMatcher(getPatterns());
	}

	public void save(@NotNull SettingsWriter writer, @NotNull String key) {
		writer.setString(key, text);
	}

	/**
	 * Reads the text from the key, else from the older key (if any), else keeps the current text.
	 */
	public void load(@NotNull SettingsReader reader, @NotNull String key, String oldKey) throws ConfigException {
		String value = reader.getString(key, null);
		if (value == null && oldKey != null) {
			value = reader.getString(oldKey, null);
		}
		if (value != null) {
			text = value;
		}
	}
}
