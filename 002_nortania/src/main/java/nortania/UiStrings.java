/*
 * Fixed English texts for the welcome window: titles, prompts, mode labels, side labels and button
 * captions.
 */
package nortania;

/**
 * UI strings for {@link MainWindow}.
 *
 * @see MainWindow
 *
 */
public final class UiStrings
{
    public static String getWelcomeTitle()
    {
        return "Welcome to NortaNia";
    }

    public static String getPromptText()
    {
        return "What do you want to do?";
    }

    public static String getWelcomeDescription()
    {
        return "Select the files or directories to compare, the files to merge or the profile (saved directory compare) to open.";
    }

    public static String getCompareLabel()
    {
        return "Compare";
    }

    public static String getMergeLabel()
    {
        return "3-Way Merge";
    }

    /**
     * Passed through Labels.withColon, unlike the plain Compare and 3-Way Merge labels.
     */
    public static String getOpenProfileLabel()
    {
        return Labels.withColon( "Open Profile" );
    }

    public static String getLeftLabel()
    {
        return "Left";
    }

    public static String getRightLabel()
    {
        return "Right";
    }

    /**
     * The left and right titles come from ProfileStrings, while the short Left and Right labels
     * above are literals, so the two pairs can differ.
     */
    public static String getLeftTitle()
    {
        return ProfileStrings.leftLabel();
    }

    public static String getRightTitle()
    {
        return ProfileStrings.rightLabel();
    }

    public static String getBaseTitle()
    {
        return "Base/Merged";
    }

    public static String getSelectProfileMessage()
    {
        return "Please select a profile.";
    }

    public static String getStartLabel()
    {
        return "Start";
    }

    public static String getExitLabel()
    {
        return "Exit";
    }

    /**
     * The title is getEditDirectoriesName with an ellipsis appended by Messages2.
     */
    public static String getEditDirectoriesTitle()
    {
        return Messages2.appendEllipsis( getEditDirectoriesName() );
    }

    public static String getEditDirectoriesName()
    {
        return "Edit Directories";
    }
}
