/*
 * Fixed English labels and descriptions for the three New commands that MenuBuilder2.addNewItems
 * puts in menus.
 */
package nortania;

public final class NewActionStrings {
    /**
     * The label is the name passed through Messages2.appendEllipsis, so the menu text differs from
     * the plain name.
     */
    public static String getNewFileCompareLabel() {
        return Messages2.appendEllipsis(getNewFileCompareName());
    }

    public static String getNewFileCompareName() {
        return "New File Comparison";
    }

    public static String getNewFileCompareDescription() {
        return "Opens a new window for file comparison.";
    }

    public static String getNewFileMergeLabel() {
        return Messages2.appendEllipsis(getNewFileMergeName());
    }

    public static String getNewFileMergeName() {
        return "New 3-Way Merge";
    }

    public static String getNewFileMergeDescription() {
        return "Opens a new 3-Way Merge window.";
    }

    /**
     * Built straight from the literal, since there is no separate name getter for directory
     * comparison.
     */
    public static String getNewDirectoryCompareLabel() {
        return Messages2.appendEllipsis("New Directory Comparison");
    }

    public static String getNewDirectoryCompareDescription() {
        return "Opens a new window for directory comparison.";
    }
}
