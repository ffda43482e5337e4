/*
 * Process-wide singleton that maps a channel name to a ChannelStore, and each store maps a key to
 * one StickyLiveData; both levels are created on first request with a check, lock and re-check. It
 * also owns the lazily built main-thread Handler and the thread pools that StickyLiveData uses to
 * hop onto the main thread or to run callbacks off it.
 */
package com.u3d.webglhost.bus;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {
    /**
     * Set once in the static initializer; while it is true, getChannel skips its null assertion.
     */
    private final static boolean assertionsOff;
    private final Object lock = new Object();
    /**
     * Volatile so a thread that reads it outside the lock in getMainHandler sees a fully
     * constructed handler.
     */
    private volatile Handler mainHandler;

    public static class SingletonHolder {
        private final static EventBus instance = new EventBus();

        private SingletonHolder() {
        }

        /**
         * @return EventBus
         */
        public static EventBus getInstance() {
            return instance;
        }
    }

    // Channel stores keyed by channel name.
    private final Map<String, ChannelStore> channels = new HashMap<>();
    /**
     * Runs onChanged for observers whose alwaysDispatch is false.
     */
    private final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    private final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    @NonNull
    @SuppressWarnings("unchecked")
    public <T> BusLiveData<T> getChannel(AdEventListener owner) {
        // First look under the channels lock. On a miss, it re-checks and creates under the channels
        // lock so each channel name gets one store.
        ChannelStore store;
        synchronized (channels) {
            store = channels.containsKey(owner.channel) ? channels.get(owner.channel) : null;
        }
        if (store == null) {
            // Re-checked inside the lock because another thread may have inserted the channel
            // between the two synchronized blocks.
            synchronized (channels) {
                if (channels.containsKey(owner.channel)) {
                    store = channels.get(owner.channel);
                } else {
                    // The constructor already registers a StickyLiveData under owner.key, so
                    // getObservable below returns that one instead of creating another.
                    store = new ChannelStore(owner);
                    channels.put(owner.channel, store);
                }
            }
        }

        if (!assertionsOff && store == null) {
            throw new AssertionError();
        } else {
            return store.getObservable(owner);
        }
    }

    public ExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    private static Handler createMainHandler(@NonNull Looper looper) {
        // Messages from an async handler are not held back by synchronization barriers on the main
        // looper.
        return Handler.createAsync(looper);
    }

    private EventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.SingletonHolder.getInstance();
    }

    public Handler getMainHandler() {
        if (this.mainHandler == null) {
            synchronized (this.lock) {
                if (this.mainHandler == null) {
                    this.mainHandler = createMainHandler(Looper.getMainLooper());
                }
            }
        }

        return this.mainHandler;
    }

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }

    static {
        assertionsOff = true;
    }

    /**
     * Holds one observable per key within a channel; both creation paths lock the same map so
     * concurrent callers share one instance.
     */
    public static final class ChannelStore {
        public final Map<String, BusLiveData<?>> observers = new HashMap<>();

        public ChannelStore(AdEventListener owner) {
            if (!observers.containsKey(owner.key)) {
                observers.put(owner.key, new StickyLiveData<>(owner));
            }
        }

        @SuppressWarnings("unchecked")
        public <T> BusLiveData<T> getObservable(AdEventListener owner) {
            synchronized (observers) {
                // Fast path for existing keys; the second block repeats the check because the lock
                // is released in between.
                if (observers.containsKey(owner.key)) {
                    return (BusLiveData<T>) observers.get(owner.key);
                }
            }
            // use same object to lock
            synchronized (observers) {
                if (observers.containsKey(owner.key)) {
                    return (BusLiveData<T>) observers.get(owner.key);
                }
                BusLiveData<T> observable = new StickyLiveData<>(owner);
                observers.put(owner.key, observable);
                return observable;
            }
        }
    }
}
