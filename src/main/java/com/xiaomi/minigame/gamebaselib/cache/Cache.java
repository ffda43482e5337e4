/*
 * Wraps one MMKV store opened with a name, an optional directory and a fixed encryption key, and
 * exposes it through ICache and so through SharedPreferences. Every method forwards straight to
 * the store with no checks or caching of its own. Several pairs of ICache methods map to the same
 * store call.
 */
package com.xiaomi.minigame.gamebaselib.cache;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.Set;

/**
 * 外部使用此类型的缓存调用{@link CacheManager}
 */
public class Cache implements ICache {

    /**
     * Public, so callers can reach the underlying store directly and bypass the ICache methods.
     */
    public final MMKV mmkv;

    /**
     * Decoded once when the class loads; every Cache instance passes this same key when opening
     * its store.
     */
    public static final String cryptKey = new String(Base64.decode("eGlhb21pTWluaWdhbWU=", Base64.DEFAULT));

    /**
     * A null or empty path opens the store by id and key only; any other path is passed along as a
     * third argument.
     */
    public Cache(String id, String path) {
        if (TextUtils.isEmpty(path)) {
            mmkv = MMKV.D(id, cryptKey);
        } else {
            mmkv = MMKV.E(id, cryptKey, path);
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        return mmkv.getAll();
    }

    @Override
    public final String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        return mmkv.getStringSet(key, defValues);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return mmkv.getFloat(key, defValue);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    @Override
    public final boolean contains(String key) {
        return mmkv.contains(key);
    }

    @Override
    public final boolean hasKey(String key) {
        return mmkv.n(key);
    }

    @Override
    public final Editor edit() {
        // MMKV itself is the editor
        return mmkv;
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mmkv.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {
        mmkv.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void putString(String key, String value) {
        // putString and encodeString make the identical store call, so either can be used.
        mmkv.i(key, value);
    }

    @Override
    public final void encodeString(String key, String value) {
        mmkv.i(key, value);
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        mmkv.v(key, value);
    }

    @Override
    public final int valueSize(String key) {
        return mmkv.p(key);
    }

    @Override
    public final void putInt(String key, int value) {
        // The store call takes the value before the key, so putInt swaps its arguments while
        // encodeInt passes them in that order; both end in the same call.
        mmkv.f(value, key);
    }

    @Override
    public final void encodeInt(int def, String key) {
        mmkv.f(def, key);
    }

    @Override
    public final void clearAll() {
        mmkv.clearAll();
    }

    @Override
    public final void remove(String key) {
        mmkv.F(key);
    }

    @Override
    public final String getString2(String key) {
        // getString2 and getStringValue make the same call, unlike getString(key, defValue), which
        // uses the SharedPreferences-style getter.
        return mmkv.d(key);
    }

    @Override
    public final void putLong(String key, long value) {
        mmkv.t(value, key);
    }

    @Override
    public final void putFloat(float value) {
        mmkv.s(value);
    }

    @Override
    public final void putParcelable(String key, Parcelable value) {
        mmkv.u(key, value);
    }

    @Override
    public final Parcelable getParcelable(Class tClass, String key) {
        return mmkv.q(tClass, key);
    }

    @Override
    public final String[] getAllKeys() {
        return mmkv.g();
    }

    @Override
    public final String getStringValue(String key) {
        return mmkv.d(key);
    }
}
