/*
 * Callback given the full document and the selected lines when a selection is made or activated.
 */
package nortania;

public interface ChangeSelectionHandler {

  void onSelect(DocumentProvider completeFile, TextLines selection);

  void onActivate(DocumentProvider completeFile, TextLines selection);
}
