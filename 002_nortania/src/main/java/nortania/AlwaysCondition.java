/*
 * Condition whose holds() returns true on every call; Condition.ALWAYS is a shared instance of it.
 */
package nortania;

final class AlwaysCondition implements Condition
{
  public boolean holds()
  {
    return true;
  }
}
