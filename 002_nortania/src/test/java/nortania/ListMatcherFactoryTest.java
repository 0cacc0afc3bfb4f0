package nortania;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Name filter patterns: a comma-separated list of includes and '!'-excludes; a name passes when some include
 * (or none is given) and no exclude matches. A regex pattern is negated by a leading '!'.
 */
class ListMatcherFactoryTest {
	@Test
	void includesAndExcludes() {
		final StringMatcher matcher = MatcherFactories.create(false, false).compile("*.java, !Test*");
		assertTrue(matcher.matches("Foo.java"));
		assertFalse(matcher.matches("TestFoo.java"));
		assertFalse(matcher.matches("Foo.txt"));
	}

	@Test
	void onlyExcludes() {
		final StringMatcher matcher = MatcherFactories.create(false, false).compile("!*.bak");
		assertTrue(matcher.matches("notes.txt"));
		assertFalse(matcher.matches("notes.bak"));
	}

	@Test
	void caseInsensitiveMatching() {
		final StringMatcher matcher = MatcherFactories.create(false, true).compile("readme");
		assertTrue(matcher.matches("README.md"));
		assertFalse(MatcherFactories.create(false, false).compile("readme").matches("README.md"));
	}

	@Test
	void negatedRegex() {
		final StringMatcher matcher = MatcherFactories.create(true, false).compile("!a.*");
		assertTrue(matcher.matches("b"));
		assertFalse(matcher.matches("abc"));
	}
}
