/*
 * Object creator that returns a new default Bounds instance on every call.
 */
package nortania;

import com.miratra.common.gui.Bounds;

final class DefaultToolbarFactory implements ObjectCreator {

  @Override
  public Storable create() {
    return new Bounds();
  }
}
