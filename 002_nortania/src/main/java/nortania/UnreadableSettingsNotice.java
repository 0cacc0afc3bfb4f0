/*
 * Builds a notice body that names each unreadable settings file in bold and says that backup files
 * were created for investigation.
 */
package nortania;

import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.RichTextSink;

class UnreadableSettingsNotice extends Notification {
    final StartupSupport owner;
    final Set backupFiles;
    final List unreadableFiles;

    UnreadableSettingsNotice(StartupSupport owner, String category, String title, String message, Severity2 severity, NotificationAction subscription, boolean persistent, Set backupFiles, List unreadableFiles) {
        super(category, title, message, severity, subscription, persistent);
        this.owner = owner;
        this.backupFiles = backupFiles;
        this.unreadableFiles = unreadableFiles;
    }

    @Override
    public void fillContent(RichTextSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            sink.appendText("Settings file");
            // Adds the plural suffix when there is more than one backup file.
            if (this.backupFiles.size() > 1) {
                sink.appendText("s");
            }

            sink.appendText(" ");
            int count = this.unreadableFiles.size();

            // The count is read once, and each element is cast to String, so every list entry must
            // be a String.
            for(int i = 0; i < count; ++i) {
                String fileName = (String)this.unreadableFiles.get(i);
                sink.setBold(true);
                sink.appendText(fileName);
                sink.setBold(false);
                // Separators join the names as in prose: names a, b and c give "a, b and c", and a
                // single name gets no separator.
                if (i < count - 2) {
                    sink.appendText(", ");
                } else if (i == count - 2) {
                    sink.appendText(" and ");
                }
            }

            sink.appendText(" could not be read.");
            sink.appendLines(2);
            // Singular wording is used only for exactly one backup file; zero or several use the
            // plural.
            if (this.backupFiles.size() == 1) {
                sink.appendText("A backup file was");
            } else {
                sink.appendText("Backup files were");
            }

            sink.appendText(" created for further investigation.");
        }
    }
}
