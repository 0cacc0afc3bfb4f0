package nortania;

public interface Refreshable3
{
  /**
   * Instructs the implementor to update its content.
   */
  void refresh();
}
