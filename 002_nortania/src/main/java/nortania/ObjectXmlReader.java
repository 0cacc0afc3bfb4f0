/*
 * Reads the XML written for a model, turning each obj, prop, ref and collection tag into its
 * element class. Any other tag name stops parsing with ConfigException3. Text between tags reaches
 * the base reader only when keepText is set.
 */
package nortania;

import java.io.InputStream;
import java.util.List;

/**
 * An xml reader for Xml files.
 */
class ObjectXmlReader extends XmlDocumentReader {
    /** Should contents (text between tag's) be kept? */
    private final boolean keepText;

    public ObjectXmlReader(InputStream in, boolean keepText) throws ConfigException3 {
        super(in);
        this.keepText = keepText;
    }

    @Override
    public XmlNode createNode(List ancestors, String qName) throws ConfigException3 {
        if (qName.equals("obj")) {
            return new ObjectElement();

        } else if (qName.equals("prop")) {
            return new PropertyElement();

        } else if (qName.equals("ref")) {
            return new ReferenceElement();

        } else if (qName.equals("collection")) {
            return new CollectionElement();

        } else {
            throw new ConfigException3("Don't know element type '" + qName + "'.");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Returning early means the base reader never sees character content for this document.
        if (!keepText) {
            return;
        }
        super.characters(ch, start, length);
    }

}
