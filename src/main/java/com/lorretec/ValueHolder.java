package com.lorretec;

/**
 * 值持有者接口
 *
 * @param <T> 值的类型
 */
public interface ValueHolder<T> {

    /**
     * 设置新值
     *
     * @param value 新值，类型为 T
     */
    void setValue(T value);

    /**
     * 获取当前值
     *
     * @return 当前值，类型为 T
     */
    T getValue();

    /**
     * Change callback; the meaning of flag is left to implementations.
     */
    void onChanged(boolean flag);
}
