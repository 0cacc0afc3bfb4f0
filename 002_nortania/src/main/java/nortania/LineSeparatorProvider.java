/*
 * Contract for objects that supply a non-null LineSeparator to callers.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface LineSeparatorProvider {
    @NotNull
    public LineSeparator getLineSeparator();
}
