package nortania;

/**
 * Creates the Storable instances registered under a name.
 */
public interface ObjectCreator {
  public Storable create() throws MissingSettingException;
}
