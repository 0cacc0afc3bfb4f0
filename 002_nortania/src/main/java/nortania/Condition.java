/*
 * A predicate with no arguments; ALWAYS is a shared constant whose holds() returns true.
 */
package nortania;

public interface Condition
{
  Condition ALWAYS = new AlwaysCondition();

  boolean holds();
}
