package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * 写入栈 - 管理元素嵌套关系（用于序列化）
 *
 * WriteStack 与 ReadStack 类似，但用于写入场景。
 * 它维护当前正在构建的父元素，写入的子元素会
 * 添加到栈顶元素的子元素列表中。
 *
 * 设计要点：
 * 1. 简单的栈结构：push/peek/pop
 * 2. 栈顶元素接收新的子元素
 * 3. 支持多层嵌套
 */
class WriteStack {
    /** 栈中的元素列表，索引 0 是栈顶 */
    private final List items = new ArrayList();


    public WriteStack() {
    }


    /**
     * 将元素压入栈
     * 通常是刚创建的 ObjectElement 或 CollectionElement
     *
     * @param element 要压入的元素
     */
    public void push(final BaseElement element) {
        items.add(0, element);
    }

    /**
     * 查看栈顶元素
     * 用于将新元素添加为子元素
     *
     * @return 栈顶元素，如果栈为空返回 null
     */
    public BaseElement peek() {
        if (items.isEmpty()) {
            return null;
        }
        return (BaseElement) items.get(0);
    }

    /**
     * 弹出栈顶元素
     * 通常在元素的所有子元素都已添加后调用
     */
    public void pop() {
        items.remove(0);
        return;
    }
}
