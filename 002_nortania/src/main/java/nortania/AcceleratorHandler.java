package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/**
 * 加速键处理器 - 管理全应用级别的快捷键分发
 *
 * 【业务场景】：
 * 当用户按下快捷键（如 Ctrl+S）时：
 * 1. 找到对应的菜单项
 * 2. 触发其选择事件
 * 3. 避免在不合适的上下文中触发（如文本编辑中）
 *
 * 【架构设计】：
 * - 每个 Display 一个实例（通过 Display 数据存储）
 * - 使用 SWT_KeyDown 过滤器拦截所有键盘事件
 * - 维护 Shell -> (Accelerator -> MenuItem) 的映射
 * - 支持加速键的动态注册和注销
 *
 * 【关键特性】：
 * 1. 智能过滤：区分文本输入和加速键
 * 2. 窗口隔离：每个 Shell 有独立的加速键集合
 * 3. 动态管理：支持运行时注册/取消加速键
 * 4. 多项支持：同一快捷键可映射到多个菜单项
 * 5. 平台适配：按平台区分加速键修饰符
 */
final class AcceleratorHandler implements Listener /* 实现 SWT 事件监听器 */ {

    // 系统属性配置
    /** 是否使用自定义处理（true）或系统默认（false） */
    private static final boolean useOwnHandling =
        SystemProperties.getPrefixedBoolean("accelerators.useOwnHandling", true);

    /** 为 true 时，不是由 Tab 键产生的 Tab 字符（如 Ctrl+I）也视为文本输入 */
    private static final boolean tabCtrlI =
        SystemProperties.getPrefixedBoolean("accelerators.tabCtrlI", false);

    /** 每个 Shell 的加速键映射表：Map<Shell, Map<加速键, MenuItem 或 MenuItem 列表>> */
    private final Map /* Map<Shell, Map<Accelerator, MenuItem or List of MenuItems>> */ shellMaps =
        new HashMap();

    /** MenuItem 到其加速键的映射，用于反向查询（Map<MenuItem, Accelerator>） */
    private final Map /* Map<MenuItem, Accelerator> */ itemAccelerators = new HashMap();

    /** 防止重复处理的标志（在分发事件给组件时设置） */
    private boolean dispatching;


    /**
     * 注册或更新菜单项的加速键
     *
     * 【功能】：将菜单项与键盘加速键关联
     *
     * 【流程】：
     * 1. 如果 useOwnHandling=false，直接设置 MenuItem 的加速键（由 SWT 处理）
     * 2. 否则获取或创建该 Display 的 AcceleratorHandler
     * 3. 调用 mapAccelerator 建立加速键映射
     *
     * @param menuItem 菜单项
     * @param accelerator 加速键（如 SWT.CTRL | 'S'）
     */
    public static void register(@NotNull final MenuItem menuItem, final int accelerator) {
        if (!useOwnHandling) {
            // 如果不使用自定义处理，直接设置 SWT 菜单项的加速键
            menuItem.setAccelerator(accelerator);
            return;
        }
        // 获取菜单项所在的 Display
        final Display display = menuItem.getDisplay();
        // 从 Display 中获取或创建 AcceleratorHandler
        AcceleratorHandler handler = (AcceleratorHandler) display.getData("miratra.acceleratorHandler");
        if (handler == null) {
            // 第一次调用，创建实例
            handler = new AcceleratorHandler();
            display.setData("miratra.acceleratorHandler", handler);
            // 添加全局过滤器，拦截所有 SWT_KeyDown 事件
            display.addFilter(SWT.KeyDown, handler);
        }
        // 建立加速键到菜单项的映射
        handler.mapAccelerator(menuItem, Integer.valueOf(accelerator));
    }

    /**
     * 私有构造函数
     */
    private AcceleratorHandler() {
    }

    /**
     * SWT 事件处理入口
     *
     * 【调用时机】：每当应用接收到 SWT_KeyDown 事件时
     *
     * 【处理顺序】：
     * 1. 检查是否正在分发（防止重入）
     * 2. 检查是否为有效的按键事件（带有实际键码）
     * 3. 先交给事件所属组件处理
     * 4. 组件未处理时，若触发了已注册的加速键，则取消事件
     *
     * @param event SWT 键盘事件
     */
    @Override
    public void handleEvent(final Event event) {
        // 防止事件处理的递归调用
        if (dispatching) {
            return;
        }

        // 过滤掉无实际键码的事件
        if ((event.keyCode & 0x0100ffff) == 0) {
            // 不是有效的键码，继续正常处理
            return;
        }

        // 先交给组件处理（文本编辑等）
        if (dispatch(event)) {
            // 事件已由组件处理
            return;
        }

        // 组件未处理：尝试触发加速键
        if (isAcceleratorKey(event)) {
            // 取消原始事件的处理
            event.doit = false;
            event.type = SWT.None;
        }
    }

    /**
     * 将键盘事件先交给其所属组件处理
     *
     * 【特殊处理】：
     * 1. StyledText 有对应按键绑定时，由其处理
     * 2. 可编辑的 StyledText 中的文本输入，由其处理
     * 3. 对于 Text 组件，Delete/Backspace/箭头等键和文本输入由其处理
     *
     * @param event SWT 键盘事件
     * @return true 如果事件应由组件处理（不再作为加速键），false 继续
     */
    private boolean dispatch(final Event event) {
        final Widget widget = event.widget;

        // 情况 1：事件来自 StyledText 组件
        if (widget instanceof StyledText) {
            final StyledText styledText = (StyledText) widget;
            // 获取该按键的绑定操作
            final int command = styledText.getKeyBinding(
                event.stateMask | (event.keyCode != 0 ? event.keyCode : event.character)
            );
            if (command != SWT.NULL) {
                // 该按键有特定的文本编辑功能，让其处理
                return true;
            }
            if (styledText.getEditable()) {
                // 可编辑文本，判断是否为文本输入
                if (isTextInput(event)) {
                    // 这是文本输入，让其处理
                    return true;
                }
            }
        }

        // 情况 2：让组件通过普通的 SWT 机制处理事件
        dispatching = true;  // 防止重入
        try {
            widget.notifyListeners(event.type, event);
        } finally {
            dispatching = false;
        }
        if (!event.doit) {
            // 组件将 doit 置为 false，认为已处理
            return true;
        }

        // 情况 3：Text 组件的特殊处理
        if (widget instanceof Text) {
            final int key = event.keyCode | event.stateMask;
            if (key == SWT.DEL || key == SWT.CR || key == SWT.BS
                    || key == SWT.HOME || key == SWT.END
                    || key == SWT.ARROW_LEFT || key == SWT.ARROW_RIGHT
                    || key == SWT.ARROW_UP || key == SWT.ARROW_DOWN
                    || key == SWT.PAGE_UP || key == SWT.PAGE_DOWN || isTextInput(event)) {
                // 这些是文本编辑操作或文本输入，由 Text 组件处理
                return true;
            }
        }

        // 恢复原始的 widget（因为在 notifyListeners 中可能被改变）
        event.widget = widget;
        return false;
    }

    /**
     * 判断事件是否为文本输入
     *
     * 【判断逻辑】：
     * 1. 回车/换行总是文本输入
     * 2. Tab 根据 tabCtrlI 和键码决定；否则清除字符
     * 3. 修饰符恰好是本平台的加速键修饰符组合时，不是文本输入
     * 4. 否则检查字符是否可见（ASCII 32 以上且不是 DEL）
     *
     * @param event SWT 键盘事件
     * @return true 如果是文本输入，false 否则
     */
    private boolean isTextInput(final Event event) {
        // 检查特殊字符
        switch (event.character) {
        case SWT.CR:   // 回车
        case SWT.LF:   // 换行符
            return true;
        case SWT.TAB: {    // Tab 键特殊处理
            if (tabCtrlI || event.keyCode == SWT.TAB) {
                return true;
            }
            // 清除字符，之后只按键码匹配加速键（如 Ctrl+I）
            event.character = SWT.NULL;
            break;
        }

        default:
            break;
        }

        // 检查修饰符：恰好为加速键修饰符组合时不是文本输入
        boolean ok = true;
        if (Platform.isMac()) {
            // Mac 平台：Cmd 或 Cmd+Shift 视为加速键
            ok &= ((event.stateMask ^ SWT.COMMAND) != 0
                && (event.stateMask ^ (SWT.COMMAND | SWT.SHIFT)) != 0);
        } else if (Platform.isLinux()) {
            // Linux 平台：Ctrl 或 Ctrl+Shift 视为加速键
            ok &= ((event.stateMask ^ SWT.CTRL) != 0
                && (event.stateMask ^ (SWT.CTRL | SWT.SHIFT)) != 0);
        } else {
            // 其他平台：Alt、Ctrl、Alt+Shift 或 Ctrl+Shift 视为加速键
            ok &= ((event.stateMask ^ SWT.ALT) != 0
                && (event.stateMask ^ SWT.CTRL) != 0
                && (event.stateMask ^ (SWT.ALT | SWT.SHIFT)) != 0
                && (event.stateMask ^ (SWT.CTRL | SWT.SHIFT)) != 0);
        }

        // 检查字符是否是可见字符
        // 可见字符的 ASCII 码大于等于 32（跳过 0-31 的控制字符）
        // 并且不是 127（DEL 字符）
        return ok && event.character >= 32 && event.character != (char) 0x7f;
    }

    /**
     * 查找并触发事件对应的已注册加速键
     *
     * 【工作流程】：
     * 1. 验证事件源有效
     * 2. 获取事件所在 Shell 的加速键映射表
     * 3. 首先尝试字符
     * 4. 如果字符不匹配，尝试键码
     *
     * @param event SWT 键盘事件
     * @return true 如果触发了已注册的加速键，false 否则
     */
    private boolean isAcceleratorKey(final Event event) {
        // 验证事件源
        if (event.widget == null || event.widget.isDisposed()) {
            return false;
        }

        if (!(event.widget instanceof Control)) {
            return false;
        }

        // 获取拥有此控件的 Shell
        final Shell shell = ((Control) event.widget).getShell();
        // 从映射表中获取该 Shell 的加速键映射
        final Map map = (Map) shellMaps.get(shell);
        if (map == null) {
            // 该 Shell 没有注册加速键
            return false;
        }

        // 提取修饰符部分
        final int modifiers = (event.stateMask & SWT.MODIFIER_MASK);

        // 优先尝试字符
        if (event.character != 0 && fireAccelerator(event.character, modifiers, map)) {
            return true;
        }

        // 尝试键码
        final int key = event.keyCode & 0x0100ffff; // 只保留键码位和低 16 位
        if (key != 0 && fireAccelerator(key, modifiers, map)) {
            return true;
        }
        return false;
    }

    /**
     * 触发加速键对应的菜单项
     *
     * 【功能】：在加速键映射表中查找并触发对应的菜单项
     *
     * 【流程】：
     * 1. 规范化按键代码（小写字母转大写）
     * 2. 构建加速键值 = 按键 | 修饰符
     * 3. 在映射表中查找该加速键
     * 4. 如果找到单个 MenuItem，启用时触发
     * 5. 如果找到多个 MenuItem（列表），触发第一个可用的
     *
     * @param key 按键代码（字符或键码）
     * @param modifiers 修饰符
     * @param map 该 Shell 的加速键映射表
     * @return true 如果成功触发了菜单项，false 否则
     */
    private boolean fireAccelerator(int key, final int modifiers, final Map map) {
        // 规范化大小写：将小写字母转换为大写
        if (key >= 'a' && key <= 'z') {
            key = key - 'a' + 'A';
        }

        // 构建加速键值（按键代码 | 修饰符）
        final Integer accelerator = Integer.valueOf(key | modifiers);
        // 在映射表中查找
        final Object value = map.get(accelerator);
        if (value == null) {
            // 没有找到对应的菜单项
            return false;
        }

        // 检查是单个 MenuItem 还是 MenuItem 列表
        if (value instanceof MenuItem) {
            // 单个 MenuItem
            final MenuItem item = (MenuItem) value;
            if (item.isDisposed()) {
                // 菜单项已被销毁，清理映射
                map.remove(accelerator);
                itemAccelerators.remove(item);
                return false;
            }

            // 检查菜单项是否启用
            if (item.isEnabled()) {
                // 触发菜单项事件
                notifyItem(item);
                return true;
            }
        } else {
            // MenuItem 列表，尝试找到第一个可用的
            Assertions.check(value instanceof List);
            final List list = (List) value;
            for (final Iterator it = list.iterator(); it.hasNext(); ) {
                final MenuItem item = (MenuItem) it.next();
                if (item.isDisposed()) {
                    // 菜单项已销毁，清理
                    it.remove();
                    itemAccelerators.remove(item);
                    continue;
                }

                // 检查菜单项是否启用
                if (item.isEnabled()) {
                    // 触发菜单项事件
                    notifyItem(item);
                    return true;
                }
            }

            // 如果列表为空，清理该映射
            if (list.isEmpty()) {
                map.remove(accelerator);
            }
        }
        return false;
    }

    /**
     * 触发菜单项的选择事件
     *
     * 【功能】：通过发送 SWT_Selection 事件来触发菜单项，模拟用户的点击
     *
     * @param item 要触发的菜单项
     */
    private void notifyItem(final MenuItem item) {
        // 触发菜单项的 SWT_Selection 事件
        item.notifyListeners(SWT.Selection, null);
    }

    /**
     * 将菜单项与加速键建立映射关系
     *
     * 【功能】：注册菜单项的加速键到对应 Shell 的加速键映射表
     *
     * 【流程】：
     * 1. 获取菜单项所在的菜单和 Shell
     * 2. 获取或创建该 Shell 的加速键映射表
     * 3. 处理加速键的添加或移除
     * 4. 更新双向映射（Shell 级别和 MenuItem 级别）
     *
     * 【边界情况处理】：
     * 1. 如果加速键为 0，表示移除该菜单项的加速键
     * 2. 如果没有 Shell（全局菜单），使用 MenuItem 的标准加速键 API
     * 3. 如果同一加速键有多个菜单项，使用列表存储
     * 4. 弹出菜单中的菜单项不处理
     *
     * @param item 菜单项
     * @param tmpAccelerator 准备注册的加速键（如 SWT.CTRL | 'S'）
     */
    private void mapAccelerator(final MenuItem item, final Integer tmpAccelerator) {
        // 获取菜单项所在的菜单
        final Menu menu = item.getParent();
        if ((menu.getStyle() & SWT.POP_UP) != 0) {
            // 弹出菜单，不处理
            return;
        }

        // 获取菜单所在的 Shell
        final Shell shell = (Shell) menu.getParent();
        if (shell == null) {
            // 没有父 Shell，说明这是全局菜单（仅在 macOS 上）
            // 使用 MenuItem 的标准加速键 API
            Assertions.check(Platform.isMac());
            item.setAccelerator(tmpAccelerator.intValue());
            return;
        }

        // 获取该 Shell 的加速键映射表
        Map map = (Map) shellMaps.get(shell);

        if (tmpAccelerator.intValue() == 0) {
            // 移除该菜单项的加速键
            final Integer oldAcceleratorKey = (Integer) itemAccelerators.remove(item);
            if (oldAcceleratorKey != null) {
                final Object oldValue = map.get(oldAcceleratorKey);
                if (oldValue instanceof MenuItem) {
                    // 只有一个菜单项，直接移除
                    map.remove(oldAcceleratorKey);
                } else if (oldValue instanceof List) {
                    // 多个菜单项，从列表中移除并清理已销毁的项
                    final List list = (List) oldValue;
                    for (final Iterator it = list.iterator(); it.hasNext(); ) {
                        final MenuItem item2 = (MenuItem) it.next();
                        if (item2 == item || item2.isDisposed()) {
                            it.remove();
                        }
                    }
                    if (list.isEmpty()) {
                        map.remove(oldAcceleratorKey);
                    }
                }
            }
            return;
        }

        // 如果映射表不存在，创建一个新的
        if (map == null) {
            map = new HashMap();
            shellMaps.put(shell, map);
        }

        // 检查该加速键是否已被占用
        final Object oldValue = map.get(tmpAccelerator);
        if (oldValue == null) {
            // 第一个使用该加速键，直接映射
            map.put(tmpAccelerator, item);
        } else if (oldValue instanceof MenuItem) {
            // 该加速键已被一个菜单项占用，创建列表
            final List list = new ArrayList(3);
            list.add((MenuItem)oldValue);
            list.add(item);
            map.put(tmpAccelerator, list);
        } else {
            // 该加速键已有菜单项列表，添加新项
            Assertions.check(oldValue instanceof List);
            final List list = (List) oldValue;
            list.add(item);
        }

        // 记录菜单项和其加速键的双向映射
        itemAccelerators.put(item, tmpAccelerator);
    }
}
