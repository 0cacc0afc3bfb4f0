package nortania;

import java.io.InputStream;
import java.util.List;

/**
 * Xml file reader which constructs standard xml nodes.
 */
public class XmlFileReader extends XmlDocumentReader
{
  public XmlFileReader(InputStream stream)
    throws ConfigException3
  {
    super(stream);
  }

  public XmlElement createNode(final List parents, final String name)
  {
    return new XmlElement(name);
  }
}
