package nortania;

/**
 * Creator that will always fail by throwing a MissingSettingException.
 */

class DummyCreator implements ObjectCreator {
    @Override
    public Storable create() 
            throws MissingSettingException {
        throw new MissingSettingException("Dummy creator");
    }
}
