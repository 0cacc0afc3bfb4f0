/*
 * Supplies a MatcherFactory; getSource is annotated never to return null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface SettingsSource
{
    @NotNull
    MatcherFactory getSource();
}
