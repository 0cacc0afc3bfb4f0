/*
 * Builds the standard factory: either the regex factory inside NegatingPatternFactory, or a
 * comma-list factory over the wildcard compiler, with an optional wrapper that ignores case.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class MatcherFactories {
  @NotNull public static MatcherFactory create(
      boolean regex, boolean caseInsensitive
  ) {
    final MatcherFactory compiler;
    if (regex) {
      compiler = new NegatingPatternFactory(RegexFactory.instance);
    } else {
      compiler = new ListMatcherFactory(WildcardCompiler.INSTANCE);
    }

    return (caseInsensitive ? new CaseInsensitiveFactory(compiler) : compiler);
  }
}
