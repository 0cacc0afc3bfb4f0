package nortania;

/**
 * 引用解析器接口 - 设置 XML 根文档，并将对象元素和引用元素解析为对象
 */
public interface ReferenceResolver2 {

    /**
     * 设置 XML 根文档
     *
     * @param root XML 根文档
     * @throws ConfigException 如果设置失败
     */
    void setRoot(final XmlDocument root) throws ConfigException;

    /**
     * 解析引用元素
     *
     * @param id 被引用对象的 ID
     * @param type 被引用对象的类型
     * @param referenceElement 当前的 ReferenceElement
     * @return 解析出的对象
     * @throws BaseXmlException 如果解析失败
     */
    Storable resolveReference(final String id, final String type, final BaseElement referenceElement) throws BaseXmlException;

    /**
     * 解析对象元素
     *
     * @param id 对象的 ID
     * @param type 对象的类型
     * @param objectElement 当前的 ObjectElement
     * @return 解析出的对象
     * @throws BaseXmlException 如果解析失败
     */
    Storable resolveObject(final String id, final String type, final BaseElement objectElement) throws BaseXmlException;
}
