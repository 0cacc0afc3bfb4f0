/*
 * Fixed English labels for menus and the Save All command, returned by static methods so callers
 * get their text from one place. The Save All label and its tooltip are the same string.
 */
package nortania;

public final class MenuStrings {
    public static String editMenuLabel() {
        return "Edit";
    }

    public static String fileMenuLabel() {
        return "File";
    }

    public static String goToMenuLabel() {
        return "Go To";
    }

    public static String helpMenuLabel() {
        return "Help";
    }

    public static String viewMenuLabel() {
        return "View";
    }

    public static String windowMenuLabel() {
        return "Window";
    }

    public static String saveAllLabel() {
        return "Save All";
    }

    public static String saveAllTooltipLabel() {
        return "Save All";
    }

    public static String saveAllDescription() {
        return "Save the changed files.";
    }

    public static String layoutMenuLabel() {
        return "Layout";
    }

    public static String previewMenuLabel() {
        return "Preview";
    }
}
