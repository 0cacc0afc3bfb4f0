package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Compiled patterns of a {@link PatternList}. A pattern with a slash is a path pattern, matched against the
 * path of the entry relative to the compared root ('*' does not cross a slash there, '**' does); a pattern
 * without a slash is a name pattern, matched against the entry name. '*' and '?' are the wildcards.
 */
public final class PatternMatcher {
	private final List namePatterns = new ArrayList();
	private final List pathPatterns = new ArrayList();

	public PatternMatcher(@NotNull List patterns) {
		for (Iterator it = patterns.iterator(); it.hasNext();) {
			final String pattern = (String)it.next();
			if (pattern.indexOf('/') >= 0) {
				pathPatterns.add(new GlobMatcher(pattern.startsWith("/") ? pattern.substring(1) : pattern, false));
			}
			else {
				namePatterns.add(new GlobMatcher(pattern));
			}
		}
	}

	public boolean hasPatterns() {
		return !namePatterns.isEmpty() || !pathPatterns.isEmpty();
	}

	/**
	 * Returns whether any pattern matches the entry with the given name in the given directory.
	 */
	public boolean matches(@NotNull RepositoryPath directory, @NotNull String name) {
		for (Iterator it = namePatterns.iterator(); it.hasNext();) {
			if (((StringMatcher)it.next()).matches(name)) {
				return true;
			}
		}
		if (pathPatterns.isEmpty()) {
			return false;
		}
		final String path = RepositoryPath.resolve(directory, name).getRelativePath();
		for (Iterator it = pathPatterns.iterator(); it.hasNext();) {
			if (((StringMatcher)it.next()).matches(path)) {
				return true;
			}
		}
		return false;
	}
}
