package nortania;

/**
 * Superclass for model.xml exceptions.
 */
class BaseXmlException extends ConfigException {

    public BaseXmlException(String msg) {
        super(msg);
    }

}
