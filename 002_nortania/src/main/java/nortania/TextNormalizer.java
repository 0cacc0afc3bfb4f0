package nortania;

/**
 * Controls how text is normalized before comparison in the diff engine.
 * Handles whitespace collapsing and case folding according to
 * {@link SyncOptions} settings.
 */
public final class TextNormalizer {

	private final boolean ignoreWhitespace;
	private final boolean trimLeading;
	private final boolean ignoreCase;

	/**
	 * @param ignoreWhitespace ignore whitespace in diff.
	 * @param trimLeading      drop leading and trailing whitespace when collapsing.
	 * @param ignoreCase       ignore case in diff.
	 */
	public TextNormalizer(boolean ignoreWhitespace, boolean trimLeading, boolean ignoreCase) {
		this.ignoreWhitespace = ignoreWhitespace;
		this.trimLeading = trimLeading;
		this.ignoreCase = ignoreCase;
	}

	public boolean isIgnoreWhitespace() {
		return this.ignoreWhitespace;
	}

	public boolean isIgnoreCase() {
		return this.ignoreCase;
	}

	/**
	 * Folds the given character into an accumulated hash, applying character-level
	 * normalization according to the current options: whitespace-like characters
	 * are skipped when whitespace is ignored, and letters are lowercased when
	 * case is ignored.
	 *
	 * @param ch        character to fold.
	 * @param prevHash  accumulated hash before this character.
	 * @return          new hash (unchanged when the character is skipped).
	 */
	public int hashChar(char ch, int prevHash) {
		if (ignoreWhitespace && isCollapsibleSpace(ch)) {
			return prevHash;
		}
		if (ignoreCase) {
			ch = Character.toLowerCase(ch);
		}
		return (31 * prevHash) + ch;
	}

	public String normalize(String str) {
		if (ignoreWhitespace) {
			str = collapseWhitespace(str, trimLeading);
		}
		if (ignoreCase) {
			str = str.toLowerCase();
		}
		return str;
	}

	public boolean sameAfterNormalize(String str1, String str2) {
		return normalize(str1).equals(normalize(str2));
	}

	private static String collapseWhitespace(String str, boolean trimLeading) {
		if (str == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		int len = str.length();
		if (len > 0 && str.charAt(len - 1) == '\n') {
			len--;
		}
		StringBuilder sb = new StringBuilder(str.length());
		boolean preserveNextSpace = false;
		for (int i = 0; i < len; i++) {
			char ch = str.charAt(i);
			if (isCollapsibleSpace(ch)) {
				preserveNextSpace = true;
			} else {
				if (preserveNextSpace) {
					if (!trimLeading || sb.length() > 0) {
						sb.append(' ');
					}
					preserveNextSpace = false;
				}
				sb.append(ch);
			}
		}
		if (preserveNextSpace && !trimLeading) {
			sb.append(' ');
		}
		String result = sb.toString();
		if (result == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return result;
	}

	private static boolean isCollapsibleSpace(char ch) {
		return ch != '\n' && Character.isWhitespace(ch);
	}
}
