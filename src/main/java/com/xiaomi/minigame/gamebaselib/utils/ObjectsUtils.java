/*
 * Casts to the given class when the object is an instance, else returns null.
 */
package com.xiaomi.minigame.gamebaselib.utils;

public class ObjectsUtils {
    /**
     * 安全地转换成另一种类型，如果类型不兼容则返回null
     */
    public static <T> T safeCast(Object o, Class<T> clazz) {
        return clazz.isInstance(o) ? clazz.cast(o) : null;
    }
}
