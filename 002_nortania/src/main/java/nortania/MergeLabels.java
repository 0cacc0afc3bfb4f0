/*
 * Fixed English strings for the conflict and reset-to-defaults labels.
 */
package nortania;

public final class MergeLabels
{
    public static String getConflictLabel()
    {
        return "Conflict";
    }

    public static String getResetLabel()
    {
        return "Reset to Defaults";
    }
}
