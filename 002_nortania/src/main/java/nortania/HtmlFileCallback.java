/*
 * Receives the file picked in the HTML export dialog and writes the comparison result into it. The
 * side names, result and owning shell are captured when the callback is built. accept casts the
 * event to a File and passes it to writeHtml, which builds the writer from the result's colors and
 * tab size, lets the result write itself, and closes the writer.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class HtmlFileCallback implements Handler {
    final String leftName;
    final String rightName;
    final SyncContext result;
    final ShellProvider owner;

    HtmlFileCallback(String leftName, String rightName, SyncContext result, ShellProvider owner) {
        this.leftName = leftName;
        this.rightName = rightName;
        this.result = result;
        this.owner = owner;
    }

    public void writeHtml(final @NotNull File htmlFile) {
        try {
            HtmlCompareWriter writer = new HtmlCompareWriter(
                    htmlFile, leftName, rightName, result.getColors(), result.getTabSize());
            // Output lines are wrapped at 120 columns.
            writer.setWrapWidth(120);
            result.writeTo(writer);
            writer.close();
        } catch(IOException ioe) {
            // An IOException is shown in an error dialog with the file's absolute path and the
            // exception message.
            BugDialogs.showError(
                    "Export as HTML-File",
                    "While writing the file\n" +
                    htmlFile.getAbsolutePath() + "\n" +
                    "an error occurred.",
                    "Details: " + ioe.getMessage(), false, owner);
        }
    }

    @Override
    public void accept(Object ev1) {
        // Any argument that is not a File throws ClassCastException here.
        File f = (File)ev1;
        this.writeHtml(f);
    }
}
