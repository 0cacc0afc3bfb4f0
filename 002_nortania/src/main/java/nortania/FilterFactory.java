/*
 * A settings source that also hands out a MatcherFactory for case-sensitive or case-insensitive
 * matching.
 */
package nortania;

public interface FilterFactory extends SettingsSource
{
  MatcherFactory matcherFor(boolean matchCase);
}
