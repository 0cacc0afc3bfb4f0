package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * This class provides basic functionality for reading
 * xml documents as tree structures consisting of xml-nodes.
 * It employs a SAX parser; subclasses create the node instances.
 */
public abstract class XmlDocumentReader implements ContentHandler, EntityResolver, ErrorHandler
{
  private static final LeveledLog log = Logging.getLogger("q.xml.reader");

  /**
   * Stack of parent nodes used during parsing.
   */
  private final List stack = new LinkedList();

  private final InputSource source;
  private final XMLReader xmlReader;
  private XmlDocument root;

  /**
   * Controls if we "allow" external resources to be loaded via xml
   * protocol.
   */
  private boolean strictEntities = true;

  protected XmlDocumentReader(InputStream in)
    throws ConfigException3
  {
    this(new InputSource(in));
  }

  protected XmlDocumentReader(final InputSource in)
    throws ConfigException3
  {
    if (in == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));

    source = in;
    final SAXParserFactory factory = SAXParserFactory.newInstance();
    try
    {
      final SAXParser parser = factory.newSAXParser();
      xmlReader = parser.getXMLReader();
    }
    catch (Exception ex)
    {
      throw new ConfigException3(ex.getMessage());
    }

    xmlReader.setContentHandler(this);
    xmlReader.setEntityResolver(this);
    xmlReader.setErrorHandler(this);
  }

  public void setDocumentLocator(Locator locator)
  {
  }

  /**
   * Gets invoked at start of document parsing.
   * Stack is reset.
   */
  public void startDocument()
  {
    stack.clear();
  }

  public void endDocument()
  {
  }

  public void startPrefixMapping(String prefix, String uri)
  {
  }

  public void endPrefixMapping(String prefix)
  {
  }

  public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes atts)
    throws SAXException
  {
    XmlNode parentNode = null;
    final int stackSize = stack.size();
    if (stackSize > 0)
      parentNode = (XmlNode)stack.get(0);

    // create new node
    XmlNode node = null;
    try
    {
      node = createNode(Collections.unmodifiableList(stack), qName);
    }
    catch (ConfigException3 e)
    {
      throw new SAXException(e.getMessage());
    }

    Assertions.checkNotNull(node);

    // associate node with its parent
    if (parentNode != null)
    {
      linkChild(parentNode, node);
    }
    else
    {
      root = new XmlDocument();
      root.setRoot(node);
    }

    // associate attributes with node
    for (int i = 0, len = atts.getLength(); i < len; i++)
    {
      final String attrName = atts.getQName(i);
      final String attrValue = atts.getValue(i);
      node.setAttribute(attrName, attrValue);
    }

    // push node on parent stack
    stack.add(0, node);
  }

  protected void linkChild(final XmlNode parentNode, final XmlNode node)
  {
    parentNode.addChild(node);
  }

  public void endElement(final String namespaceURI, final String localName, final String tag)
  {
    final XmlNode tos = (XmlNode)stack.remove(0);
    final String name = tos.getName();
    if (!name.equals(tag))
      log.error("expected '" + name + "', found '" + localName + "'");
  }

  public void characters(char[] ch, int start, int length)
  {
    if (length == 0)
      return;

    final String value = new String(ch, start, length);
    ((XmlNode)stack.get(0)).appendText(value);
  }

  public void ignorableWhitespace(char[] p1, int p2, int p3)
  {
  }

  public void processingInstruction(String p1, String p2)
  {
  }

  public void skippedEntity(String p1)
  {
  }

  public InputSource resolveEntity(String p1, String p2)
  {
    if (strictEntities) return null;
    return new InputSource(new StringReader(""));
  }

  public void warning(SAXParseException e)
  {
    log.warn("Xml-Warning: " + e.getMessage());
  }

  public void error(SAXParseException e)
    throws SAXParseException
  {
    throw e;
  }

  public void fatalError(SAXParseException e)
    throws SAXParseException
  {
    throw e;
  }

  /**
   * Creates a new instance of node used for representation
   * of an element.
   *
   * @param parents list of parents which are already created
   * @param name    name of node which gets created
   * @return new node instance
   */
  protected abstract XmlNode createNode(List parents, String name)
    throws ConfigException3;

  /**
   * Reads xml document as it has been provided during
   * construction of this object.
   *
   * @return root node representing xml-document.
   */
  public XmlDocument read()
    throws ConfigException3
  {
    return read(true);
  }

  public XmlDocument read(boolean strictEntities)
    throws ConfigException3
  {
    this.strictEntities = strictEntities;
    root = null;
    try
    {
      xmlReader.parse(source);
    }
    catch (IOException e)
    {
      throw new ConfigException3(e);
    }
    catch (SAXException e)
    {
      throw new ConfigException3(e);
    }
    return root;
  }
}
