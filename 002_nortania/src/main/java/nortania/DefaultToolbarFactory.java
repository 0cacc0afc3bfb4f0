package nortania;

import com.miratra.sync.gui.DefaultStorage;

final class DefaultToolbarFactory implements ObjectCreator {

  @Override
  public Storable create() {
    return new DefaultStorage();
  }
}
