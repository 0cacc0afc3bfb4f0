package nortania;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Reader for models configured by xml.
 */
public class ObjectReader extends AbstractConfigurationReader {
    public static final DateFormat DATE_FORMAT = DatePatternUtils.wrapFormat(new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss,SS"));

    /** For each nested object, the attributes are stored to. */
    private final ReadStack elementStack = new ReadStack();

    /** for getting reference objects. */
    private final ReferenceResolver2 source;

    /**
     * Handler for Missing- and Typemismatches.
     */
    private final ErrorHandler3 errorHandler;

    public ObjectReader(ReferenceResolver2 source, ErrorHandler3 errorHandler,
            Settings settings) {
        super(settings);
        if (source == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (errorHandler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (settings == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.source = source;
        this.errorHandler = errorHandler;
    }

    /**
     * Read the root object of the given document.
     * 
     * @param document
     *            for reading
     */
    public Storable read(XmlDocument document) throws ConfigException {
        source.setRoot(document);

        // read root object
        return readObject((BaseElement) document.getRoot());
    }

    @Override
    protected Boolean readBoolean(String name) throws ConfigException {
        return toBoolean(requireElement(name));
    }

    @Override
    protected Integer readInteger(String name) throws ConfigException {
        return toInteger(requireElement(name));
    }

    @Override
    protected Long readLong(String name) throws ConfigException {
        return toLong(requireElement(name));
    }

    @Override
    protected String readString(String name) throws ConfigException {
        return toStringValue(requireElement(name));
    }

    @Override
    protected Storable readObject(String key) throws ConfigException {
        return readObject(requireElement(key));
    }

    @Override
    protected Storable readReference(String key) throws ConfigException {
        return readReference(requireElement(key));
    }

    @Override
    protected Collection readCollection(String key, TypeMatcher comparator) throws ConfigException {
        BaseElement element = findElement(key);
        if (element == null) {
            return null;
        }
        Collection result = new ArrayList();
        CollectionElement collection = (CollectionElement) element;
        if (collection.getType() == null) {
            throw new ConfigException("Collection '" + collection + "' has no collection type!");
        }
        if (collection.getType().equals("_NULL_")) {
            return null;
        }
        TypeMatcher type = TypeRegistry.findType(collection.getType());
        if (type == null) {
            throw new ConfigException("Collection '" + collection + "' has an invalid collection type ("
                    + collection.getType() + ")!");
        }
        for (Iterator iter = collection.childIterator(); iter.hasNext();) {
            BaseElement element1 = (BaseElement) iter.next();
            if (type == TypeRegistry.OBJECT) {
                result.add(readObject(element1));
            } else if (type == TypeRegistry.REFERENCE) {
                result.add(readReference(element1));
            } else if (type == TypeRegistry.BOOLEAN) {
                result.add(toBoolean(element1));
            } else if (type == TypeRegistry.BYTE) {
                result.add(toByte(element1));
            } else if (type == TypeRegistry.CHARACTER) {
                result.add(toCharacter(element1));
            } else if (type == TypeRegistry.DOUBLE) {
                result.add(toDouble(element1));
            } else if (type == TypeRegistry.FLOAT) {
                result.add(toFloat(element1));
            } else if (type == TypeRegistry.INTEGER) {
                result.add(toInteger(element1));
            } else if (type == TypeRegistry.LONG) {
                result.add(toLong(element1));
            } else if (type == TypeRegistry.SHORT) {
                result.add(toShort(element1));
            } else if (type == TypeRegistry.STRING) {
                result.add(toStringValue(element1));
            } else {
                throw new IllegalArgumentException("Don't know how to handle '" + type + "'.");
            }
        }

        return result;
    }

    /**
     * Find the property for a key, or null.
     * 
     * @param key
     *            key to get
     * @return property value
     */
    private BaseElement findElement(String key) {
        return elementStack.peek().getChild(key);
    }

    /**
     * Require that a property is set, for a key.
     * 
     * @param key
     *            to get property for
     * @return non-null property
     * @throws MissingSettingException
     *             if key isn't set
     */
    private BaseElement requireElement(String key) throws MissingSettingException {
        BaseElement result = elementStack.peek().getChild(key);
        if (result == null) {
            throw new MissingSettingException("No property for key '" + key + "' found!");
        }
        return result;
    }

    /**
     * @param element
     *            element to restore boolean value from
     * @return Boolean object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Boolean toBoolean(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "boolean", true);
        if (value == null) {
            return null;
        }
        try {
            return Boolean.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Property '" + element + "' not convertable to Boolean!");
        }
    }

    /**
     * @param element
     *            element to restore byte value from
     * @return Byte object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Byte toByte(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "byte", true);
        if (value == null) {
            return null;
        }
        try {
            return Byte.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Property '" + element + "' not convertable to Byte!");
        }
    }

    /**
     * @param element
     *            element to restore Character value from
     * @return Character object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Character toCharacter(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "char", true);
        if (value == null || value.length() == 0) {
            return null;
        }
        if (value.length() > 1) {
            throw new ConfigException("Property '" + element + "' not convertable to Character!");
        }
        return new Character(value.charAt(0));
    }

    /**
     * @param element
     *            element to restore Double value from
     * @return Double object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Double toDouble(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "double", true);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            if (value.equals("Infinity")) {
                return new Double(Double.POSITIVE_INFINITY);
            } else if (value.equals("-Infinity")) {
                return new Double(Double.NEGATIVE_INFINITY);
            } else if (value.equals("NaN")) {
                return new Double(Double.NaN);
            }
            throw new ConfigException("Property '" + element + "' not convertable to Double!");
        }
    }

    /**
     * @param element
     *            element to restore Float value from
     * @return Float object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Float toFloat(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "float", true);
        if (value == null) {
            return null;
        }
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            if (value.equals("Infinity")) {
                return new Float(Float.POSITIVE_INFINITY);
            } else if (value.equals("-Infinity")) {
                return new Float(Float.NEGATIVE_INFINITY);
            } else if (value.equals("NaN")) {
                return new Float(Float.NaN);
            }
            throw new ConfigException("Property '" + element + "' not convertable to Float!");
        }
    }

    /**
     * @param element
     *            element to restore Integer from
     * @return Integer object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Integer toInteger(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "int", true);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Property '" + element + "' not convertable to Integer!");
        }
    }

    /**
     * @param element
     *            element to restore Long value from
     * @return Long object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Long toLong(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "long", true);
        if (value == null) {
            return null;
        }
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Property '" + element + "' not convertable to Long!");
        }
    }

    /**
     * @param element
     *            element to restore Short value from
     * @return Short object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private Short toShort(BaseElement element) throws ConfigException {
        String value = checkedValue(element, "short", true);
        if (value == null) {
            return null;
        }
        try {
            return Short.valueOf(value);
        } catch (NumberFormatException e) {
            throw new ConfigException("Property '" + element + "' not convertable to Short!");
        }
    }

    /**
     * @param element
     *            element to restore String value from
     * @return String object, or null
     * @throws MissingSettingException
     *             wrong type
     */
    private String toStringValue(BaseElement element) throws ConfigException {
        String strValue = checkedValue(element, "String", true);
        if (strValue != null) {
            strValue = StringEscapes.unescapeJava(strValue);
        }
        return strValue;
    }

    /**
     * @param element
     *            element to restore object from
     * @return restored object, or null
     * @throws ConfigException
     *             not an object element, or loading failed
     */
    private Storable readObject(BaseElement element) throws ConfigException {
        if (!(element instanceof ObjectElement)) {
            throw new ConfigException("Element '" + element + "' isn't a object!");
        }
        final ObjectElement objectElement = (ObjectElement) element;
        if (objectElement.getType() == null) {
            throw new ConfigException("In element '" + objectElement + "' the type is missing!");
        }
        if (objectElement.getId() == null) {
            throw new ConfigException("In element '" + objectElement + "' the id is missing!");
        }
        if (objectElement.getType().equals("_NULL_")) {
            return null;
        }
        final Storable object = source.resolveObject(objectElement.getType(),
                objectElement.getId(), objectElement);
        if (object == null) {
            return null;
        }
        elementStack.push(new ElementChildren(objectElement));
        try {
            object.load(this);
        } catch (ConfigException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new ConfigException(e);
        } finally {
            final ElementChildren attributes = elementStack.pop();
            attributes.reportUnfetched(errorHandler);
        }
        return object;
    }

    /**
     * @param element
     *            element to restore reference from
     * @return restored reference, or null
     * @throws ConfigException
     *             not a reference element
     */
    private Storable readReference(BaseElement element) throws ConfigException {
        if (!(element instanceof ReferenceElement)) {
            throw new ConfigException("Element '" + element + "' isn't a reference!");
        }
        final ReferenceElement ref = (ReferenceElement) element;
        if ((ref.getType() == null) || (ref.getType().equals("_NULL_"))) {
            return null;
        }
        return source.resolveReference(ref.getType(), ref.getId(), ref);
    }

    /**
     * @param element
     *            the element to get value for
     * @param type
     *            expected type
     * @param nullable
     *            value is allowed to be null
     * @return value in property, or null
     * @throws MissingSettingException
     *             not the wanted type
     */
    private String checkedValue(BaseElement element, String type, boolean nullable) throws ConfigException {
        if (!(element instanceof PropertyElement)) {
            throw new ConfigException("Element '" + element + "' isn't a property!");
        }
        final PropertyElement prop = (PropertyElement) element;
        if (prop.getType() == null) {
            throw new ConfigException("Property '" + prop + "' has no type!");
        }
        if (prop.getType().equals("_NULL_")) {
            if (nullable) {
                return null;
            }
            throw new ConfigException("Property '" + prop + "' must not be null!");
        }

        if (!prop.getType().equals(type)) {
            throw new MissingSettingException("Property '" + prop + "' isn't of type " + type + "!");
        }
        String result = prop.getValue();
        if (result == null) {
            throw new ConfigException("Property '" + prop + "' has no value!");
        }
        return result;
    }

    @Override
    protected void logException(MissingSettingException e) {
        errorHandler.handle(e);
    }
}
