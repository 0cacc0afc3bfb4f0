/*
 * Indexed labels: a count and the label at each index.
 */
package nortania;

public interface LabelModel {
  int getSize();

  String getLabel(int index);
}
