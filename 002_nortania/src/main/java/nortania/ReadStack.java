package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取栈 - 管理元素嵌套关系和导航
 *
 * ReadStack 是一个简单的栈结构，用于维护当前处理的元素的子元素集合。
 *
 * 设计要点：
 * 1. 维护子元素的嵌套关系
 * 2. 使用列表实现栈的 push/peek/pop 操作
 * 3. 栈顶是当前层级的 ElementChildren
 */
class ReadStack {
    /** 栈中的元素列表，索引 0 是栈顶 */
    private final List items = new ArrayList();


    public ReadStack() {
    }


    /**
     * 将子元素集合压入栈
     *
     * @param children 要压入的子元素集合
     */
    public void push(final ElementChildren children) {
        items.add(0, children);
    }

    /**
     * 查看栈顶元素（不移除）
     *
     * @return 栈顶的子元素集合，如果栈为空返回 null
     */
    public ElementChildren peek() {
        if (items.isEmpty()) {
            return null;
        }
        return (ElementChildren)items.get(0);
    }

    /**
     * 弹出栈顶元素
     *
     * @return 栈顶的子元素集合
     */
    public ElementChildren pop() {
        return (ElementChildren) items.remove(0);
    }
}
