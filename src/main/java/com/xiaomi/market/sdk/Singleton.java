/*
 * Lazily builds one value via the subclass's create() on first get(), then returns it.
 */
package com.xiaomi.market.sdk;

/**
 * Singleton helper class for lazily initialization.
 */
public abstract class Singleton<T> {
    private T mInstance;

    public abstract T create();

    public final T get() {
        synchronized (this) {
            // A null from create() isn't kept, so the next get() calls create() again.
            if (mInstance == null) {
                mInstance = create();
            }
            return mInstance;
        }
    }
}
