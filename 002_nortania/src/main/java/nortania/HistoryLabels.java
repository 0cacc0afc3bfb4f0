/*
 * Fixed labels shared by the history and recent files menus for their two cleanup items.
 */
package nortania;

final class HistoryLabels {
    public static String getRemoveObsoleteLabel() {
        return "Remove Obsolete Entries";
    }

    public static String getClearHistoryLabel() {
        return "Clear History";
    }
}
