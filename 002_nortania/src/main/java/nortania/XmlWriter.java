/*
 * Serializes an XmlDocument to a Writer: first an XML declaration, then the root element written
 * recursively with indentation. All output is built in one shared StringBuffer. flushBuffer drains
 * it to the Writer after the declaration and after each element whose closing tag is written;
 * self-closed elements wait for a later drain. write resets the buffer first and ends by flushing
 * the Writer; close closes the Writer itself.
 */
package nortania;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

public class XmlWriter
{
  private static final String lineSeparator = SystemProperties.LINE_SEPARATOR;

  private final StringBuffer buffer;

  private final boolean indented;
  private final Writer out;
  private final String indentUnit;
  private final String encoding;

  /**
   * Copies s with each of < > & ' " replaced by its entity, e.g. a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. s must not be null.
   */
  public static void escapeInto(String s, StringBuffer buf)
  {
    for (int i = 0; i < s.length(); i++)
    {
      final char ch = s.charAt(i);
      escapeChar(ch, buf);
    }
  }

  public XmlWriter(final Writer writer, final String indent, boolean indented, final String encoding)
  {
    if (writer == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (indent == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    buffer = new StringBuffer();
    out = writer;
    indentUnit = indent;
    this.indented = indented;
    // A null encoding is allowed; the declaration then has no encoding attribute.
    this.encoding = encoding;
  }

  public void flush() throws IOException
  {
    out.flush();
  }

  public void close() throws IOException
  {
    out.close();
  }

  public void write(final XmlDocument doc)
    throws IOException
  {
    // Discards leftover content, such as text kept in the buffer when an earlier out.write threw.
    buffer.setLength(0);
    // With encoding "UTF-8" this line becomes <?xml version="1.0" encoding="UTF-8"?>.
    buffer.append("<?xml version=").append('"').append("1.0").append('"');
    if (encoding != null)
      buffer.append(" encoding=").append('"').append(encoding).append('"');
    buffer.append("?>");
    newline(buffer);
    flushBuffer(buffer);

    final XmlNode root = doc.getRoot();
    // The root starts at level 0, and each nested level adds one indentUnit.
    writeElement(root, 0);
    flushBuffer(buffer);

    flush();
  }

  private void appendAttribute(String key, String value, StringBuffer buf)
  {
    buf.append(key);
    buf.append("=");
    buf.append('"');
    escapeInto(value, buf);
    buf.append('"');
  }

  private void newline(StringBuffer buf)
  {
    buf.append(XmlWriter.lineSeparator);
  }

  /**
   * Serializes specified element node
   * and iterates through it's children to serialize all them.
   *
   * @param level indentation level
   */
  private void writeElement(final XmlNode element, final int level)
    throws IOException
  {
    final String nodeName = element.getName();

    indent(level, 0);
    buffer.append('<').append(nodeName);

    for (Iterator iter = element.attributeNames().iterator();
         iter.hasNext();
        )
    {
      final String attrName = (String)iter.next();
      // Attribute values are passed through escapeInto inside appendAttribute.
      final String attrValue = element.getAttribute(attrName);
      buffer.append(' ');
      appendAttribute(attrName, attrValue, buffer);
    }

    final String text = element.getText();
    final boolean childrenExist = element.hasChildren();
    // An element with neither text nor children is self-closed, e.g. <item id="1"/>. Blank text
    // counts as none because getText returns null for it.
    if (text == null && !childrenExist)
    {
      buffer.append("/>");
      newline(buffer);
      return;
    }

    buffer.append('>');
    // Decides whether content goes on its own lines. That is always so when indented is set, and
    // otherwise only when there are children, so a text-only element stays inline as <a>text</a>.
    boolean elementExists = indented || childrenExist;

    if (elementExists)
      newline(buffer);

    if (text != null)
    {
      // With indentUnit "  " at level 1, text goes on its own line at four spaces, between "  <a>"
      // and "  </a>".
      if (elementExists)
        indent(level + 1, 0);
      buffer.append(text);
      if (elementExists)
        newline(buffer);
    }

    for (Iterator iter = element.childIterator();
         iter.hasNext();
        )
    {
      final XmlNode child = (XmlNode)iter.next();
      // Each child appends to the same buffer one level deeper.
      writeElement(child, level + 1);
    }

    if (elementExists)
      indent(level, 0);
    buffer.append("</");
    buffer.append(nodeName);
    buffer.append(">");

    newline(buffer);
    // Drains everything built so far, including any self-closed children written above.
    flushBuffer(buffer);
  }

  private void indent(int level, int spaces)
  {
    // Appends level copies of indentUnit, then spaces single blanks. The post-decrement ends each
    // loop, so zero or a negative count adds nothing.
    for (; level-- > 0;)
      buffer.append(indentUnit);

    for (; spaces-- > 0;)
      buffer.append(' ');
  }

  private void flushBuffer(StringBuffer buffer) throws IOException
  {
    // If out.write throws, the content stays in the buffer until write clears it.
    out.write(buffer.toString());
    buffer.setLength(0);
  }

  private static void escapeChar(char ch, StringBuffer buf)
  {
    switch (ch)
    {
      case '<':
        buf.append("&lt;");
        break;
      case '>':
        buf.append("&gt;");
        break;
      case '&':
        buf.append("&amp;");
        break;
      case '\'':
        buf.append("&apos;");
        break;
      case '\"':
        buf.append("&quot;");
        break;
      default:
        buf.append(ch);
        break;
    }
  }
}
