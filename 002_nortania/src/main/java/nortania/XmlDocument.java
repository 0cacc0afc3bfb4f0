package nortania;

/**
 * Document representation.
 * Document has optionally one root element.
 */
public final class XmlDocument
{
  private XmlNode root;

  public XmlNode getRoot()
  {
    return root;
  }

  public void setRoot(final XmlNode root)
  {
    this.root = root;
  }
}
