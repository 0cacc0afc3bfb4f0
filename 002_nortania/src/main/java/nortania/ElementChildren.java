package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 元素子元素管理类 - 管理元素的子元素和验证
 *
 * ElementChildren 负责管理 XML 元素的子元素集合，并提供以下功能：
 * 1. 按键值快速查找子元素
 * 2. 跟踪哪些子元素已被读取
 * 3. 检测未被读取的子元素并报告错误
 *
 * 设计要点：
 * 1. 使用 HashMap 按键值查找
 * 2. 使用 List 跟踪未读取的子元素
 * 3. 使用 ErrorHandler3 报告错误
 */
final class ElementChildren {
    /** 持有此子元素集合的元素 */
    private final BaseElement element;

    /** 子元素映射：按键值快速查找 */
    private final Map childMap = new HashMap();

    /** 未读取的子元素名称列表 */
    private final List names = new ArrayList();


    /**
     * 构造函数
     *
     * @param element 持有子元素的元素
     */
    public ElementChildren(final BaseElement element) {
        this.element = element;
        collectChildren(element, childMap);
    }

    /**
     * 获取指定键值的子元素
     * 同时标记该子元素已被读取
     *
     * @param key 子元素的键值
     * @return 对应的子元素，如果不存在返回 null
     */
    public BaseElement getChild(final String key) {
        final BaseElement result = (BaseElement) childMap.get(key);
        names.remove(key);
        return result;
    }

    /**
     * 报告未被读取的子元素
     *
     * @param handler 错误处理器
     */
    public void reportUnfetched(final ErrorHandler3 handler) {
        if (names.isEmpty()) {
            return;
        }
        final StringBuilder message = new StringBuilder();
        message.append("The following child elements were not fetched by '");
        message.append(element);
        message.append("':");
        for (final Iterator it = names.iterator(); it.hasNext(); ) {
            final String name = (String)it.next();
            final BaseElement child = (BaseElement)childMap.get(name);
            message.append("  ");
            message.append(child);
        }
        handler.handle(new MissingSettingException(message.toString()));
    }

    /**
     * 收集元素的所有子元素
     *
     * @param parent 父元素
     * @param parentMap 要填充的子元素映射
     */
    private void collectChildren(final BaseElement parent, final Map parentMap) {
        for (final Iterator it = parent.childIterator(); it.hasNext(); ) {
            final BaseElement child = (BaseElement) it.next();
            parentMap.put(child.getKey(), child);
            names.add(child.getKey());
        }
    }
}
