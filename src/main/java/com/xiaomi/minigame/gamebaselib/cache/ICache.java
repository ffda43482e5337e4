/*
 * Extends SharedPreferences with typed write, size, key-listing and Parcelable methods. It also
 * adds default aliases that forward to the abstract ones, so implementers supply each operation
 * once.
 */
package com.xiaomi.minigame.gamebaselib.cache;

import android.content.SharedPreferences;
import android.os.Parcelable;

/**
 * 抽象为SharedPreferences的对象
 */
public interface ICache extends SharedPreferences {

    /**
     * 判断是否有该key
     */
    public boolean hasKey(String path);

    /**
     * 获取指定key占的内存字节量大小
     */
    public int valueSize(String path);

    /**
     * 存取字符串项
     */
    public void putString(String key, String value);

    /**
     * 存取字符串项
     */
    public void encodeString(String key, String value);

    /**
     * 存取布尔型项
     */
    public void putBoolean(String key, boolean value);

    /**
     * 存取Int项
     */
    public void putInt(String key, int value);

    /**
     * 存取Int项
     */
    public void encodeInt(int def, String key);

    /**
     * 清除所有存储的项目
     */
    public void clearAll();

    /**
     * 移除项目
     */
    public void remove(String key);

    public String getStringValue(String key);

    public String getString2(String key);

    public void putLong(String key, long value);

    public void putFloat(float value);

    public void putParcelable(String key, Parcelable value);

    public Parcelable getParcelable(Class tClass,String key);

    public String[] getAllKeys();

    /**
     * Overloads SharedPreferences.getString with a key-only form; getValue below is a second alias
     * for the same call.
     */
    default String getString(String key) {
        return getStringValue(key);
    }

    default String getValue(String key) {
        return getStringValue(key);
    }

    /**
     * The value comes first here, as in encodeInt.
     */
    default void putInt(int value, String key) {
        putInt(key, value);
    }

    /**
     * A missing key reads as 0 through the two-argument SharedPreferences getter.
     */
    default int getInt(String key) {
        return getInt(key, 0);
    }

    default Parcelable getObject(Class tClass, String key) {
        return getParcelable(tClass, key);
    }

    /**
     * The type bound only narrows what callers may pass; storage goes through putParcelable
     * unchanged, and getObject mirrors it on reads.
     */
    default <T extends Parcelable> void putObject(String key, T value) {
        putParcelable(key, value);
    }
}
