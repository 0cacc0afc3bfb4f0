/*
 * Builds an XML element tree from values handed to the SettingsWriter setters, creating one
 * property, collection, reference or object element per call. Each new element becomes a child of
 * the element on top of the stack, or the document root when the stack is empty. Collection and
 * object elements are pushed while their contents are written and popped in a finally block, so
 * writes made during that time nest inside them. An object's contents come from its save method
 * calling back into this writer. Callers read the finished tree through getRoot once writing is
 * done.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;

/**
 * 对象写入器 - 将 Java 对象序列化为 XML 元素
 *
 * ObjectWriter 是 SettingsWriter 的实现类，负责将 Java 对象写入 XML 文档。
 * 它使用 WriteStack 维护父子元素关系，构建完整的 XML 树结构。
 *
 * 设计要点：
 * 1. 双重职责：元素写入器 + 文档构建器
 * 2. 栈机制：使用 WriteStack 维护嵌套关系
 * 3. ID 解析：通过 IdResolver 确定对象类型和引用
 * 4. 集合处理：集合转换为 CollectionElement
 */
public class ObjectWriter extends MapLookupBase implements SettingsWriter {

    /** 写入栈：维护当前父元素和嵌套关系 */
    private final WriteStack stack = new WriteStack();

    /** XML 根文档 */
    private final XmlDocument root = new XmlDocument();

    /** ID 解析器：确定对象的类型 ID 和引用 ID */
    private final IdResolver idResolver;

    /**
     * 构造函数
     * @param idResolver 用于确定对象类型和引用 ID 的解析器
     * @param context 属性上下文
     */
    public ObjectWriter(@NotNull final IdResolver idResolver, @NotNull final Settings context) {
        super(context);
        this.idResolver = idResolver;
    }

    /**
     * 写入字符串集合
     * 集合中的每个字符串元素会被写入为 PropertyElement
     */
    @Override
    public void setCollection(final String collectionKey, final Collection collection)
            throws ConfigException {
        // Each string item goes through setString, so it is escaped and written with an empty key.
        writeCollection(collectionKey, sortedIfSet(collection), TypeRegistry.STRING);
    }

    /**
     * 写入对象集合
     * 集合中的每个对象会被写入为 ObjectElement
     */
    @Override
    public void setCollectionChild(final String collectionKey, final Collection collection)
            throws ConfigException {
        // Plain sets are rejected here, whereas setCollection sorts them. A SortedSet or any List
        // passes through in its own iteration order.
        if (collection instanceof Set && ! (collection instanceof SortedSet)) {
            throw new ConfigException("Dont store sets");
        }
        writeCollection(collectionKey, collection, TypeRegistry.OBJECT);
    }

    /**
     * 写入单个对象（强制包含对象内容）
     */
    @Override
    public void setStorable(final String objectKey, final Storable object) throws ConfigException {
        writeObjectElement(objectKey, object);
    }

    /**
     * 写入对象引用（不包含对象内容，只写类型和 ID）
     */
    @Override
    public void setStorableChild(final String referenceKey, final Storable child) throws ConfigException {
        writeReference(referenceKey, child);
    }

    @Override
    public void setBoolean(final String booleanKey, final Boolean boolean_) {
        // A null Boolean is written with an empty value and the type _NULL_, as writeProperty
        // handles it.
        writeProperty(booleanKey, boolean_, "boolean");
    }

    @Override
    public void setBoolean(final String booleanKey, final boolean boolean_) {
        // The primitive overloads convert to a string first, so their value is never null and the
        // type always stays as given.
        writeProperty(booleanKey, String.valueOf(boolean_), "boolean");
    }

    /** 写入 Byte 属性 */
    public void writeByteObject(final String byteKey, final Byte byte_) {
        writeProperty(byteKey, byte_, "byte");
    }

    /** 写入 Character 属性 */
    public void writeCharObject(final String charKey, final Character char_) {
        writeProperty(charKey, char_, "char");
    }

    /** 写入 Double 属性 */
    public void writeDoubleObject(final String doubleKey, final Double double_) {
        writeProperty(doubleKey, double_, "double");
    }

    /** 写入 Float 属性 */
    public void writeFloatObject(final String floatKey, final Float float_) {
        writeProperty(floatKey, float_, "float");
    }

    @Override
    public void setInteger(final String intKey, final Integer int_) {
        writeProperty(intKey, int_, "int");
    }

    @Override
    public void setInteger(final String intKey, final int int_) {
        writeProperty(intKey, Integer.toString(int_), "int");
    }

    @Override
    public void setLong(final String longKey, final Long long_) {
        writeProperty(longKey, long_, "long");
    }

    @Override
    public void setLong(final String longKey, final long long_) {
        writeProperty(longKey, Long.toString(long_), "long");
    }

    /** 写入 Short 属性 */
    public void writeShortObject(final String shortKey, final Short short_) {
        writeProperty(shortKey, short_, "short");
    }

    @Override
    public void setString(final String stringKey, final String string) {
        // Null passes through unescaped so that writeProperty can mark it _NULL_. Any other string
        // is escaped through StringEscapes.escapeJava before it is stored.
        final String escaped = (string == null) ? string : StringEscapes.escapeJava(string, false);
        writeProperty(stringKey, escaped, "String");
    }

    /**
     * 获取已构建的 XML 文档
     */
    public XmlDocument getRoot() {
        return root;
    }

    /**
     * 写入单个元素
     */
    @SuppressWarnings("unchecked")
    private void writeItem(final Object o, final TypeMatcher type) throws ConfigException {
        // All collection items share the empty key. They are told apart only by their order as
        // children of the collection element.
        final String key = "";
        // Matchers are compared by identity, so only the TypeRegistry constants themselves are
        // recognised. An item that does not match the declared type makes its cast fail with a
        // ClassCastException.
        if (type == TypeRegistry.BOOLEAN) {
            setBoolean(key, (Boolean)o);
        }
        else if (type == TypeRegistry.BYTE) {
            writeByteObject(key, (Byte)o);
        }
        else if (type == TypeRegistry.CHARACTER) {
            writeCharObject(key, (Character)o);
        }
        else if (type == TypeRegistry.DOUBLE) {
            writeDoubleObject(key, (Double)o);
        }
        else if (type == TypeRegistry.FLOAT) {
            writeFloatObject(key, (Float)o);
        }
        else if (type == TypeRegistry.INTEGER) {
            setInteger(key, (Integer)o);
        }
        else if (type == TypeRegistry.LONG) {
            setLong(key, (Long)o);
        }
        else if (type == TypeRegistry.OBJECT) {
            writeObjectElement(key, (Storable)o);
        }
        else if (type == TypeRegistry.REFERENCE) {
            writeReference(key, (Storable)o);
        }
        else if (type == TypeRegistry.SHORT) {
            writeShortObject(key, (Short)o);
        }
        else if (type == TypeRegistry.STRING) {
            setString(key, (String)o);
        }
        else {
            throw new IllegalArgumentException("Don't know how to handle " + type + "!");
        }
    }

    // BEGIN: ------ XML Generation ------

    /**
     * 写入 PropertyElement
     */
    private void writeProperty(final String key, final Object value, final String type) {
        // A null value gives an empty value string and replaces the type with _NULL_. For example,
        // setInteger("n", (Integer) null) writes key n, value "" and type _NULL_.
        String valueString = "";
        String typeString = type;
        if (value != null) {
            valueString = value.toString();
        } else {
            typeString = "_NULL_";
        }
        final PropertyElement property = new PropertyElement();
        property.setKey(key);
        property.setValue(valueString);
        property.setType(typeString);
        addElement(property);
    }

    /**
     * 添加元素到当前父元素或设置为根元素
     * 如果栈顶有元素，添加为子元素；否则设置为根元素
     */
    private void addElement(final BaseElement e) {
        // An empty stack means a top-level write. The first such write becomes the document root,
        // and any later one throws IllegalStateException, so one writer holds only one top-level
        // element.
        final BaseElement parentElement = stack.peek();
        if (parentElement != null) {
            parentElement.addChild(e);
        } else {
            if (root.getRoot() != null) {
                throw new IllegalStateException("rootElement already set");
            }
            root.setRoot(e);
        }
    }

    /**
     * 获取对象的非空 ID
     */
    private String idOf(final Storable o) throws ConfigException {
        // The result is used as the element's type, so a null object gets the type _NULL_.
        if (o == null) return "_NULL_";
        return idResolver.id(o);
    }

    /**
     * 获取对象的可空 ID（不抛异常）
     */
    private String nullableIdOf(final Storable o) {
        // A null object gives an empty id, while a null result from the resolver gives _NULL_, so
        // the two cases stay distinct in the output.
        if (o == null) return "";
        final String result = idResolver.nullableId(o);
        if (result == null) return "_NULL_";
        return result;
    }

    /**
     * 获取对象的引用 ID
     */
    private String referenceIdOf(final Storable o) throws ReferenceException {
        // The same rule holds as in nullableIdOf, except that the resolver may throw
        // ReferenceException here.
        if (o == null) return "";
        final String result = idResolver.referenceId(o);
        if (result == null) return "_NULL_";
        return result;
    }

    /**
     * 写入集合
     * 为集合创建 CollectionElement，并递归写入集合中的所有元素
     */
    private void writeCollection(final String key, final Collection o, final TypeMatcher type)
            throws ConfigException {
        // A null collection still gets an element, typed _NULL_, but it has no children and
        // nothing is pushed for it.
        String collectionType = "_NULL_";
        if (o != null) {
            collectionType = type.toString();
        }
        final CollectionElement e = new CollectionElement();
        e.setKey(key);
        e.setType(collectionType);
        addElement(e);
        if (o == null) {
            return;
        }

        // While e is on the stack, each item's element is added as its child. The finally pop
        // keeps the stack balanced even if an item throws, so later writes go back to the previous
        // parent.
        stack.push(e);

        try {
            for (final Iterator it = o.iterator(); it.hasNext(); ) {
                writeItem(it.next(), type);
            }
        } finally {
            stack.pop();
        }
    }

    /**
     * 写入 ReferenceElement
     */
    private void writeReference(final String key, final Storable reference) throws ConfigException {
        // A reference takes its id from nullableId, whereas writeObjectElement takes it from
        // referenceId, and a reference never writes the object's contents.
        final String type = idOf(reference);
        final String id = nullableIdOf(reference);

        final ReferenceElement e = new ReferenceElement();
        e.setKey(key);
        e.setType(type);
        e.setId(id);
        addElement(e);
    }

    /**
     * 写入 ObjectElement
     * 为对象创建 ObjectElement，并调用对象的 save() 方法写入内容
     */
    private void writeObjectElement(final String key, final Storable o) throws ConfigException {
        final String type = idOf(o);
        final String id = referenceIdOf(o);

        final ObjectElement e = new ObjectElement();
        e.setKey(key);
        e.setType(type);
        e.setId(id);
        addElement(e);

        // A null object leaves an element with type _NULL_ and an empty id, and it gets no
        // children.
        if (o == null) {
            return;
        }

        stack.push(e);

        try {
            // save calls this writer's setters, which attach to e while it is on the stack. Nested
            // objects push and pop in turn, so they end up at the correct depth.
            o.save(this);
        } finally {
            stack.pop();
        }
    }

    /**
     * 如果集合是 Set（但不是 SortedSet），转换为排序的 ArrayList
     * 这样可以保持集合元素的稳定顺序
     */
    private static Collection sortedIfSet(final Collection collection) {
        // Sorting uses natural ordering, so the elements must be mutually Comparable or
        // Collections.sort throws. For example, a HashSet holding "b" and "a" is written as a,
        // then b.
        if (collection instanceof Set && ! (collection instanceof SortedSet)) {
            final ArrayList result = new ArrayList(collection);
            Collections.sort(result);
            return result;
        } else {
            return collection;
        }
    }
}
