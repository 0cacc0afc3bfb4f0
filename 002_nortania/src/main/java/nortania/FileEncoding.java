package nortania;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The charset choice for a compared file: a named charset, or none (the default),
 * which detects the charset from the content. Directory compares read files with it ({@link DocumentSource}).
 */
public final class FileEncoding implements SettingsProvider, DocumentSource {
    private static final FileEncoding DEFAULT = new FileEncoding(null);

    @Nullable
    private final String name;

    private FileEncoding(@Nullable String name) {
        this.name = name;
    }

    @NotNull
    public static FileEncoding getDefault() {
        return DEFAULT;
    }

    @NotNull
    public static FileEncoding auto() {
        return DEFAULT;
    }

    @NotNull
    public static FileEncoding forName(@NotNull String name) {
        return new FileEncoding(name);
    }

    /**
     * @return the charset name, null for the default (detected) charset.
     */
    @Nullable
    public String getName() {
        return name;
    }

    @NotNull
    @Override
    public TextFormat getSettings() {
        if (name == null) {
            return SettingsProvider.defaults().getSettings();
        }
        final Charset charset = Charset.forName(name);
        return new EncodingFactory(source -> new InputStreamReader(source.open(), charset), output -> new OutputStreamWriter(output, charset), LineSeparator.SYSTEM, false);
    }

    // the reader a compared file is read with (directory compare content check)
    @NotNull
    @Override
    public ReaderFactory2 getDocument() {
        return getSettings();
    }

    @Override
    public String toString() {
        return name != null ? name : "<default>";
    }
}
