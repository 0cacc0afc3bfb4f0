package nortania;

import java.text.Normalizer;

import org.jetbrains.annotations.NotNull;

/**
 * File name helpers.
 */
public final class FileNames {
    private FileNames() {
    }

    /**
     * The name in Unicode composed form (NFC), so that names read from file systems that store
     * them decomposed (macOS) compare equal to names typed by the user.
     */
    @NotNull
    public static String normalize(@NotNull String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFC);
    }
}
