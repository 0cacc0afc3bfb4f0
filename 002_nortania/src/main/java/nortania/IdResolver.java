package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ID 解析器接口 - 确定对象的类型 ID 和引用 ID
 *
 * IdResolver 负责为对象提供类型 ID 和引用 ID：
 *
 * 1. 类型 ID：对象所属的类型
 * 2. 引用 ID：对象的标识，可以为 null
 */
public interface IdResolver {
    /**
     * 获取对象的类型 ID
     *
     * @param object 要获取类型 ID 的对象
     * @return 对象的类型 ID
     * @throws ConfigException 如果无法确定对象的类型 ID
     */
    @NotNull
    String id(final Storable object) throws ConfigException;

    /**
     * 获取对象的引用 ID
     *
     * @param object 要获取引用 ID 的对象
     * @return 对象的引用 ID，可以为 null
     */
    @Nullable
    String nullableId(final Storable object);

    /**
     * 获取对象的引用 ID（可能抛异常）
     *
     * @param object 要获取引用 ID 的对象
     * @return 对象的引用 ID，可以为 null
     * @throws ReferenceException 如果无法确定对象的引用 ID
     */
    String referenceId(final Storable object) throws ReferenceException;
}
