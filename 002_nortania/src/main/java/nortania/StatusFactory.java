/*
 * Builds a StatusInfo for an object from its visible and hidden item lists.
 */
package nortania;

import java.util.List;

public interface StatusFactory
{
  StatusInfo createStatus(Object obj, List visible, List hidden);
}
