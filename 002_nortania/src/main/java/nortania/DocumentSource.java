package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the content of one side of a file compare.
 */
public interface DocumentSource {
    @NotNull
    ReaderFactory2 getDocument();
}
