package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.AcceleratorKeys;
import com.miratra.sync.gui.PopupMenuHandler;
import com.miratra.sync.gui.QSwt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

/**
 * 操作基类 - 应用操作的抽象基类
 *
 * 表示一个应用操作(如保存、删除、导航等)
 * 可由不同来源(如鼠标或加速键)触发
 * 提供属性用于在GUI中显示,如文本、图标、提示、加速键
 * 操作可启用或禁用
 * 操作可为'可选'类型,即可按下/释放或选中/未选中,此时'可选'属性为真
 * 对于后者,'单选风格'属性指示是否按单选方式处理
 */
public abstract class ActionBase {

    /**
     * 操作的实际执行逻辑，由 perform()/clearWidget() 在检查启用状态后调用
     */
    protected abstract void run();

    // BEGIN: ------ Logging ------

    private static LogLevel defaultActionSink = LogLevel.DEBUG;

    /**
     * Returns the log level to which all actions will write.
     */
    public static LogLevel getDefaultActionSink() {
        return defaultActionSink;
    }

    /**
     * Sets the log level to which all actions will write.
     */
    public static void setDefaultActionSink(final LogLevel defaultActionSink) {
        ActionBase.defaultActionSink = defaultActionSink;
    }

    // END: ------ Logging ------

    private final List /* ActionEventListener */ actionListeners = new ArrayList(2);
    private IdentifierValue id;
    private String name;
    private String iconText;
    private String toolTip;
    private Image icon;
    private AcceleratorKeys keystroke;
    private boolean selectable;
    private boolean selected;
    private boolean radioStyle;
    private boolean enabled = true;
    private boolean enabledFlag = true;

    private Widget currentWidget;

    protected ActionBase() {
    }

    protected ActionBase(final String name) {
        setName(name);
    }

    /**
     * 检查操作是否启用
     * 只有启用的操作才会通过perform()执行
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * For selectable actions: checks whether performing the action toggles its selection state.
     */
    protected boolean isPerformable() {
        return true;
    }

    public final AcceleratorKeys getKeystroke() {
        return keystroke;
    }

    public void setKeystroke(final AcceleratorKeys keystroke) {
        QSwt.checkSwtThread();
        if (Comparisons.equal(keystroke, this.keystroke)) {
            return;
        }
        this.keystroke = keystroke;
        fireListeners("Keystroke");
    }

    /**
     * Checks whether this is a selectable action aka a 'checkbox'.
     * Selectable actions are usually rendered as checkboxes or radio buttons.
     */
    public final boolean isSelectable() {
        return selectable;
    }

    public final void setSelectable(final boolean selectable) {
        QSwt.checkSwtThread();
        if (selectable == this.selectable) {
            return;
        }
        this.selectable = selectable;
        fireListeners("Selectable");
    }

    public final boolean isRadioStyle() {
        return radioStyle;
    }

    public final void setRadioStyle(final boolean radioStyle) {
        QSwt.checkSwtThread();
        if (radioStyle == this.radioStyle) {
            return;
        }
        this.radioStyle = radioStyle;
        fireListeners("RadioStyle");
    }

    /**
     * Checks whether this selectable action is selected,
     * i.e. a checkbox checked or a radio button activated.
     */
    public final boolean isSelected() {
        Assertions.check(selectable, "must be selectable");
        return selected;
    }

    public final void setSelected(final boolean value) {
        QSwt.checkSwtThread();
        Assertions.check(selectable, "must be selectable");
        if (selected == value) {
            return;
        }
        selected = value;
        fireListeners("Selected");
    }

    public final Image getIcon() {
        return icon;
    }

    public void setIcon(final Image icon) {
        QSwt.checkSwtThread();
        if (this.icon == icon) {
            return;
        }
        this.icon = icon;
        fireListeners("icon");
    }

    final Image getPlatformIcon() {
        return (icon != null && Platform.isWindows()) ? QSwt.getResources().toPlatformIcon(icon) : null;
    }

    public final String getName2() {
        return name;
    }

    public void setName(final String name) {
        QSwt.checkSwtThread();
        if (Comparisons.equal((Object) this.name, (Object) name)) {
            return;
        }
        this.name = name;
        fireListeners("Name");
    }

    public final String getToolTip() {
        return toolTip;
    }

    public void setToolTip(final String toolTip) {
        QSwt.checkSwtThread();
        if (Comparisons.equal((Object) this.toolTip, (Object) toolTip)) {
            return;
        }
        this.toolTip = toolTip;
        fireListeners("ToolTip");
    }

    public String getFullToolTip() {
        String result = toolTip;
        if (result != null) {
            if (keystroke != null) {
                result += "   " + keystroke.format();
            }
        }
        return result;
    }

    public String getIconText() {
        return iconText;
    }

    public void setIconText(final String iconText) {
        QSwt.checkSwtThread();
        if (Comparisons.equal((Object) this.iconText, (Object) iconText)) {
            return;
        }
        this.iconText = iconText;
        fireListeners("IconText");
    }

    public final IdentifierValue getId() {
        return id;
    }

    public void setId(final IdentifierValue id) {
        QSwt.checkSwtThread();
        if (Comparisons.equal(this.id, id)) {
            return;
        }
        this.id = id;
        fireListeners("ID");
    }

    public boolean isHiddenWhenDisabled() {
        return true;
    }

    /**
     * 设置操作的启用标志
     * 触发启用状态的重新计算
     *
     * 【状态管理】：
     * 1. 使用enabledFlag记录应用层设置的启用状态
     * 2. 调用updateEnabled()重新计算最终的enabled状态
     * 3. 最终状态由enabledFlag和isEnabledAllowed()的AND逻辑决定
     *
     * @param isEnabledFlag 是否启用该操作（应用层的意图）
     */
    public final void setEnabledFlag(final boolean isEnabledFlag) {
        if (this.enabledFlag == isEnabledFlag) {
            return;
        }
        this.enabledFlag = isEnabledFlag;
        updateEnabled();
    }

    /**
     * Checks whether an action can basically be enabled.
     * If false, the action stays disabled regardless of its enabled flag.
     */
    protected boolean isEnabledAllowed() {
        return true;
    }

    /**
     * 重新计算操作的启用状态
     *
     * 【工作流程】：
     * 1. 计算最终的启用状态：newEnabled = enabledFlag && isEnabledAllowed()
     * 2. 如果与当前enabled相同，直接返回
     * 3. 更新enabled字段
     * 4. 触发"Enabled"属性变化事件
     * 5. 调用onStateChanged()通知子类状态已改变
     *
     * @see #setEnabledFlag(boolean) 调用此方法
     * @see #isEnabledAllowed() 子类可重写以添加额外限制
     */
    public void updateEnabled() {
        QSwt.checkSwtThread();
        final boolean newEnabled = enabledFlag && isEnabledAllowed();
        if (enabled == newEnabled) {
            return;
        }

        enabled = newEnabled;
        fireListeners("Enabled");
        onStateChanged();
    }

    /**
     * 异步刷新操作的启用/禁用状态
     *
     * 通过QSwt.runLater()安排ActionRefresher，稍后调用updateEnabled()
     *
     * @see #updateEnabled() 实际更新启用状态的方法
     * @see ActionRefresher Runnable实现
     */
    public final void refreshLater() {
        QSwt.runLater(new ActionRefresher(this));
    }

    /**
     * Returns an SWT listener which perform()s the action on selection events.
     */
    public final Listener createListener() {
        return new MenuSelectionListener(this);
    }

    /**
     * Performs the action without a source widget.
     */
    public final void clearWidget() {
        performWith(null);
    }

    /**
     * 执行操作
     *
     * 触发操作的widget会写入操作日志
     *
     * @param widget 触发操作的SWT widget（如MenuItem, Button），可以为null
     * @see #createListener() 创建SWT监听器的方法
     * @see #clearWidget() 不带widget执行的方法
     */
    public final void perform(final Widget widget) {
        performWith(widget);
    }

    /**
     * hook for client, called when the enabled state changed
     */
    protected void onStateChanged() {
    }

    /**
     * 添加操作事件监听器
     *
     * 操作的属性改变（如"Enabled"、"Name"等）时，
     * 每个监听器的onAction(propertyName)会被调用
     * 同一监听器不能重复添加（断言）
     *
     * @param listener 事件监听器（不能为null）
     * @see ActionEventListener 监听器接口
     * @see #removeActionListener(ActionEventListener) 移除监听器的方法
     */
    public void addActionListener(@NotNull final ActionEventListener listener) {
        Assertions.check(!actionListeners.contains(listener));
        actionListeners.add(listener);
    }

    /**
     * 移除操作事件监听器
     * 监听器必须已经添加（断言）
     *
     * @param listener 要移除的事件监听器（不能为null）
     * @see #addActionListener(ActionEventListener) 添加监听器的方法
     */
    public void removeActionListener(@NotNull final ActionEventListener listener) {
        Assertions.check(actionListeners.contains(listener));
        actionListeners.remove(listener);
    }

    /**
     * 默认返回 null
     */
    public PopupMenuHandler getMenuItemSource() {
        return null;
    }

    /**
     * 实际执行操作的内部方法
     *
     * 【工作流程】：
     * 1. 操作未启用时直接返回
     * 2. 单选样式且已选中时直接返回
     * 3. 如果为可选操作且isPerformable()，更新选中状态
     * 4. 记录操作日志
     * 5. 调用run()执行实际的业务逻辑
     */
    private void performWith(final Widget widget) {

        QSwt.checkSwtThread();
        if (!enabled) {
            // 操作已禁用，直接返回
            return;
        }
        if (selectable && radioStyle && selected) {
            // 单选操作已选中，不再执行
            return;
        }

        if (selectable && isPerformable()) {
            // 可选操作，处理选中状态的变更
            if (radioStyle) {
                // 单选样式：先取消再选中
                setSelected(false);
                setSelected(true);
            } else {
                // 复选样式：直接切换（true↔false）
                setSelected(!isSelected());  // 切换选中状态
            }
        }

        // 记录操作日志
        defaultActionSink.log(Logging.getLogger("q.action"), describe(widget));

        currentWidget = widget;  // 保存操作来源
        try {
            // 执行实际的业务逻辑
            run();
        } finally {
            currentWidget = null;
        }
    }

    /**
     * 触发属性变化事件
     *
     * 【功能】：当操作的某个属性改变时，通知所有事件监听器
     *
     * 【流程】：
     * 1. 将listener列表转换为数组，防止在通知过程中被修改
     * 2. 循环遍历所有listener，调用onAction(eventName)
     * 3. 捕获并处理listener中的异常，不影响其他listener的调用
     *
     * 【常见的 eventName 值】：
     * - "Enabled"      启用状态改变
     * - "Selectable"   是否可选状态改变
     * - "Selected"     选中状态改变
     * - "RadioStyle"   单选样式状态改变
     * - "icon"         图标改变
     * - "Name"         名称改变
     * - "ToolTip"      提示文本改变
     * - "Keystroke"    加速键改变
     * - "ID"           标识符改变
     * - "IconText"     图标文本改变
     *
     * @param eventName 事件名称（哪个属性改变了），不能为null
     */
    private void fireListeners(@NotNull final String eventName) {
        final ActionEventListener[] listeners =
            (ActionEventListener[]) actionListeners.toArray(new ActionEventListener[actionListeners.size()]);
        for (final ActionEventListener listener : listeners) {
            try {
                listener.onAction(eventName);
            } catch (final Exception e) {
                // 捕获listener中的异常，防止影响其他listener的执行
                Assertions.error(e);
            }
        }
    }

    /**
     * 生成操作的文本描述（用于日志记录）
     *
     * 【输出格式】：
     * "Performing 'action_description' menu item ... in window ..."
     *
     * 【包含的信息】：
     * 1. 操作的ID、名称、工具提示、图标文本等
     * 2. 触发操作的SWT widget（如果是菜单项，包含其菜单路径）
     * 3. 控件所在的窗口及其所有者窗口
     *
     * @param widget 触发操作的SWT widget，可以为null
     *
     * @return 操作的详细文本描述
     */
    private String describe(final Widget widget) {
        final StringBuilder result = new StringBuilder();
        if (!DebugUtils.isRelease()) {
            result.append(getClass().getName());
            result.append(" - ");
        }
        if (id != null) {
            result.append(id);
        }
        if (name != null) {
            appendSeparator(result);
            result.append(name);
        }
        if (toolTip != null) {
            appendSeparator(result);
            result.append(toolTip);
        }
        if (name == null && toolTip == null && id == null) {
            if (iconText != null) {
                result.append(iconText);
            } else {
                result.append('@');
                result.append(getClass().getName());
            }
        }
        result.insert(0, "Performing '");
        result.append("'");

        if (widget != null) {
            if (widget instanceof MenuItem) {
                final MenuItem item = (MenuItem) widget;
                result.append(" menu item");
                describeMenuPath(item, result.length(), result);
            } else if (widget instanceof Button) {
                result.append(" button");
            }

            // describe container
            if (widget instanceof Control) {
                final Control control = (Control) widget;
                Shell shell = control.getShell();
                if (shell != null) {
                    result.append(" in window ");
                    result.append(DebugUtils.identityTag(shell));
                    Composite parent = shell.getParent();
                    while (parent != null) {
                        result.append(" owner ");
                        result.append(DebugUtils.identityTag(parent));
                        parent = parent.getParent();
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * 递归遍历菜单层级，生成菜单的完全路径
     *
     * 【功能】：从给定的菜单项开始，向上遍历菜单的父子关系，
     * 在insertAt处插入从根菜单到该菜单项的路径，各级以 '|' 分隔
     *
     * 【特殊情况处理】：
     * 1. 菜单栏（BAR）：记录所在窗口
     * 2. 没有父菜单项且有父窗口：上下文菜单，记录所在窗口
     * 3. 两者都没有：应用程序菜单
     *
     * @param item 要遍历的菜单项
     * @param insertAt 插入路径的位置（在 StringBuilder 中）
     * @param msg 用于存储菜单路径的 StringBuilder
     */
    private void describeMenuPath(final MenuItem item, final int insertAt, final StringBuilder msg) {
        final Menu menu = item.getParent();

        if ((menu.getStyle() & SWT.BAR) != 0) {
            // 菜单栏，记录所属窗口信息
            msg.append(" from menu in window ");
            msg.append(DebugUtils.describe(menu.getShell()));
        } else {
            // 向上递归，获取父菜单项
            final MenuItem parent = menu.getParentItem();
            if (parent != null) {
                final boolean atEnd = insertAt == msg.length();
                if (!atEnd) {
                    msg.insert(insertAt, '|');
                }
                msg.insert(insertAt, parent.getText());
                describeMenuPath(parent, insertAt, msg);
                if (atEnd) {
                    msg.insert(insertAt, " in ");
                }
            } else {
                // 没有父菜单项，说明到达了菜单的根
                final Decorations decorations = menu.getParent();
                if (decorations != null) {
                    // 上下文菜单
                    msg.append(" from context menu in window ");
                    msg.append(DebugUtils.describe(decorations.getShell()));
                } else {
                    msg.append(" from application menu");
                }
            }
        }
    }

    /**
     * 在日志消息中添加分隔符
     *
     * 【功能】：在 StringBuilder 中添加分隔符（逗号+空格），
     * 用于分隔操作的各个属性（名称、提示等）
     *
     * 【规则】：
     * 如果 StringBuilder 不为空，需要添加分隔符
     * 如果为空（是第一个元素），不需要分隔符
     *
     * @param buf 要追加分隔符的 StringBuilder
     */
    private void appendSeparator(final StringBuilder buf) {
        if (buf.length() > 0) {
            buf.append(", ");
        }
    }
}
