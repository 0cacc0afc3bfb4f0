/*
 * Supplies the menu texts for applying inner-line differences or whole blocks to either side.
 */
package nortania;

public interface ApplyActionLabels {

  String getLeftInnerLineText();

  String getLeftBlockText();

  String getRightInnerLineText();

  String getRightBlockText();
}
