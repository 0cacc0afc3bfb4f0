package nortania;

/**
 * Objects and their references couldn't be written consistently.
 */
class ReferenceException extends BaseXmlException implements Labelled {

    public ReferenceException(String msg) {
        super(msg);
    }

    @Override
    public String getLabel() {
        return getMessage();
    }

}
