/*
 * Models one side of a compare: an optional file, text settings fetched lazily, and the
 * line-separator state last read from or written to that file. read parses the file and records
 * that state. saveTo asks the user for a line separator, seeded with the recorded state, then
 * hands the writing to SaveFileCallback. The CompareFile(File, CompareFile) constructor carries
 * the provider, settings cache and state over to a new path.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class CompareFile {
    static final LeveledLog LOG = Logging.getLogger("nortania.file.compare");
    final File file;
    private final SettingsProvider settingsProvider;
    /**
     * Filled by getSettings on first use and shared with copies made from this object.
     */
    private TextFormat settingsCache;
    /**
     * Starts as unknown; read sets it from the parsed document, and SaveFileCallback sets it after
     * a successful write.
     */
    LineSeparator2 contents;

    public CompareFile() {
        this.contents = LineSeparator2.unknown;
        this.file = null;
        this.settingsProvider = SettingsProvider.defaults();
    }

    public CompareFile(File file, SettingsProvider provider) {
        if(provider == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            this.contents = LineSeparator2.unknown;
            this.file = file;
            this.settingsProvider = provider;
        }
    }

    public CompareFile(File file, CompareFile source) {
        if(source == null) {
            throw new IllegalArgumentException("Argument " + 1 + " for @NotNull parameter must not be null");
        } else {
            this.contents = LineSeparator2.unknown;
            this.file = file;
            this.settingsProvider = source.settingsProvider;
            this.settingsCache = source.settingsCache;
            this.contents = source.contents;
        }
    }

    public File getFile() {
        return this.file;
    }

    public boolean exists() {
        // Only an existing regular file counts; a null file or a directory gives false.
        return this.file != null && this.file.isFile();
    }

    public void saveTo(TextLines data, ShellProvider shell, Action3 action) {
        if(this.file == null) {
            throw new BugException("no file");
        } else {
            TextFormat settings = this.getSettings();
            // The dialog gets the recorded state and the settings. SaveFileCallback writes with
            // the chosen separator, and CompleteRunnable cancels the action.
            LineSeparatorDialog.askLineSeparator(this.contents, settings, null, this.file.getName(), shell, new SaveFileCallback(this, settings, data, action, shell), new CompleteRunnable(this, action));
        }
    }

    public List read(ProgressListener3 progress) throws IOException {
        // Returns null rather than an empty list when there is no regular file, so callers must
        // check for null.
        if(this.file != null && this.file.isFile()) {
            progress.print(Messages2.appendEllipsis("Reading file \'" + this.file.getAbsolutePath() + "\'"));
            ParseResult result = ParseResult.parseFile(this.file, this.getSettings());
            // Stored so that a later saveTo passes this file's separator state to the
            // line-separator dialog.
            this.contents = result.getDocument();
            return result.getEntries();
        } else {
            return null;
        }
    }

    private TextFormat getSettings() {
        // The provider is asked at most once while its result is non-null.
        if(this.settingsCache == null) {
            this.settingsCache = this.settingsProvider.getSettings();
        }

        return this.settingsCache;
    }
}
