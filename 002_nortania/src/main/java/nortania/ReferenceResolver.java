package nortania;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This object resolves references to other elements based on a list of
 * objects which is initialized depending on a given root element
 * containing all elements to consider in an explicite hierarchical
 * structure. Can be used with both children and references. Children
 * elements with the reference type ref are not stored here.
 */
public final class ReferenceResolver implements ReferenceResolver2 {

  /**
   * Mapping an objects id to the real object in memory.
   */
  private final Map objects;

  /**
   * Factory to create real objects from the objects type parameter in the
   * xml element.
   */
  private final FileNameMapper factory;

  /**
   * Constructor initializing the Object with a new empty object hash map and the given factory.
   *
   * @param factory Factory for creating real objects in memory.
   */
  public ReferenceResolver(FileNameMapper factory) {
    if (factory == null) {
      throw new IllegalArgumentException(String.format(
              "Argument %s for @NotNull parameter must not be null", "0"));
    }
    objects = new HashMap();
    this.factory = factory;
  }

  //--------------------------------------------------

  /**
   * Searches in the objects for the item with the given id, and returns that.
   * Returns null if the element wasn't found.
   *
   * @throws BaseXmlException if the given id is invalid.
   */
  @Override
  public Storable resolveObject(String type, String id, BaseElement element)
                           throws BaseXmlException {
    Long ttid = parseId(id, "_ID_", element);
    return (Storable) objects.get(ttid);
  }

  //--------------------------------------------------

  /**
   * Searches the objects for the item with the given reference id, and returns that.
   * Returns null if the element wasn't found.
   *
   * @throws BaseXmlException if the given id is invalid.
   */
  @Override
  public Storable resolveReference(String type, String id, BaseElement processPath)
                                  throws BaseXmlException {
    Long ttid = parseId(id, "_REF_", processPath);
    return (Storable) objects.get(ttid);
  }

  //--------------------------------------------------

  /**
   * Determine real objects from the structure contained in the given root element.
   */
  @Override
  public void setRoot(XmlDocument root) throws ConfigException {
    XmlNode rootElement = root.getRoot();
    if (!(rootElement instanceof ObjectElement)) {
      throw new BaseXmlException("rootElement isn't an object!");
    }
    loadElement((ObjectElement) rootElement);
  }

  //--------------------------------------------------

  /**
   * If the given TypeName starts with '@', the resulting ClassName (without
   * the '@') gets returned.
   * Otherwise null gets returned.
   */
  private String stripAtPrefix(String typeName) {
    if (typeName.startsWith("@"))
      return typeName.substring("@".length());
    else
      return null;
  }

  //--------------------------------------------------

  /**
   * Creates an object of the given TypeName, if TypeName starts with '@'
   * (otherwise a BaseXmlException is thrown).
   */
  private Storable createObject(String typeName, BaseElement processPath)
                           throws ConfigException {
    String className = stripAtPrefix(typeName);
    if (className == null) {
      throw new BaseXmlException("In element '" + processPath + "' type '" +
                                 typeName + "' not understood!");
    } else {
      return factory.fromName(className);
    }
  }

  //--------------------------------------------------

  /**
   * Load a single element into the objects hash map.
   * If the element type is ok add the element here and go down to the children.
   */
  private void loadElement(ObjectElement element) throws ConfigException {
    String typeName = element.getType();
    if ((typeName == null) || typeName.equals("_NULL_")) {
      return;
    }
    try {
      registerId(element, element.getType(), element.getId());
    } catch (MissingSettingException ml) {
      // if the XML is invalid, just use partial result
      return;
    }
    visitChildren(element);
  }

  //--------------------------------------------------

  /**
   * Read and register an id.
   * The id is put into objects hash map together with a newly created
   * object of the given type; duplicate ids are rejected.
   */
  private void registerId(BaseElement processPath, String typeName, String idString)
                      throws ConfigException {
    String OBJECT_ID_PREFIX = "_ID_";
    if (!idString.startsWith(OBJECT_ID_PREFIX)) {
      throw new BaseXmlException("Unknown id '" + idString +
                                 "' in element '" + processPath + "'!");
    }
    Long id = parseId(idString, OBJECT_ID_PREFIX, processPath);
    Object old = objects.get(id);
    if (old != null) {
      throw new BaseXmlException("In element '" + processPath + "' object '" +
                                 old + "' with same id '" + id + "' already " +
                                 "exists!");
    } else {
      objects.put(id, createObject(typeName, processPath));
    }
  }

  //--------------------------------------------------

  /**
   * This function gets called if the visitor finds a CollectionElement.
   * If type is <code>_NULL_</code> or <code>ref</code>, the element
   * is not visited. Otherwise visit this element to add child elements
   * to objects hash map.
   */
  private void visitReference(CollectionElement element) throws ConfigException {
    String COMP_OBJECT_TYPE = "_NULL_";
    String COMP_REF_TYPE = "ref";

    String typeName = element.getType();
    if (typeName.equals(COMP_OBJECT_TYPE)) {
      // nothing to do at all...
    } else if (typeName.equals(COMP_REF_TYPE)) {
      // references are not visited
    } else {
      visitChildren(element);
    }
  }

  //--------------------------------------------------

  /**
   * Iterate through all children of the given BaseElement, and
   * call the corresponding visitor function for each child.
   */
  private void visitChildren(BaseElement element) throws ConfigException {
    Iterator i = element.childIterator();
    while (i.hasNext()) {
      BaseElement child = (BaseElement) i.next();
      if (child instanceof ObjectElement) {
        loadElement((ObjectElement) child);
      } else if (child instanceof CollectionElement) {
        visitReference((CollectionElement) child);
      }
    }
  }

  //--------------------------------------------------

  /**
   * Parses id with longid as prefix. Automatical throws a BaseXmlException on error.
   */
  private Long parseId(String id, String longid, BaseElement processPath) throws BaseXmlException {
    if (id.startsWith(longid)) {
      try {
        return Long.valueOf(id.substring(longid.length()));
      } catch (NumberFormatException nfe) {}
    }
    throw new BaseXmlException("Invalid id '" + id + "' in element '" +
                               processPath + "'!");
  }
}
