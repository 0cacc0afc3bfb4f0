package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The directory in which a byte diff may keep temporary data.
 */
public final class TempFileStore {
    @NotNull
    private final File directory;

    public TempFileStore(@NotNull File directory) {
        this.directory = directory;
    }
}
