/*
 * Fixed English texts for the file compare dialog: the HTML export action, the dialog title, and
 * the messages shown when both files are equal. identicalMessage names both files by absolute
 * path, and exportLabel gets its trailing ellipsis from Messages2.
 */
package nortania;

import java.io.File;

public final class CompareDialogStrings {
    public static String exportLabel() {
        return Messages2.appendEllipsis("Export as HTML-File");
    }

    public static String exportDescription() {
        return "Creates a colored HTML-file.";
    }

    public static String compareTitle() {
        return "File Compare";
    }

    public static String confirmOpenMessage() {
        return "The contents of both files are equal. Should the compare be opened anyway?";
    }

    public static String identicalMessage(File leftFile, File rightFile) {
        return "The files \'" + leftFile.getAbsolutePath() + "\' and \'" + rightFile.getAbsolutePath() + "\' are byte-wise identical.";
    }

    public static String openAnywayLabel() {
        return "Open Anyway";
    }
}
