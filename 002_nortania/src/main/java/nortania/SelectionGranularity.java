/*
 * Selection modes an EditorView reports through getSelectionMode.
 */
package nortania;

public enum SelectionGranularity {
    NONE,
    BLOCKS,
    CHARACTERS
}
