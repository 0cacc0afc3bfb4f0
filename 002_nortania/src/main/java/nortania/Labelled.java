package nortania;

public interface Labelled {
  /**
   * Return the label of this object.
   */
  String getLabel();
}
