/*
 * Keeps one process-wide set of lifecycle callbacks that other code walks as the game activity's
 * events arrive. The set is copy-on-write, so each walk runs over a snapshot and a callback can
 * remove itself during the call without a ConcurrentModificationException. Adding the same
 * instance twice keeps one entry. Every register-style and unregister-style method, including
 * removeListener, routes to register or unregister. The Holder class creates the single instance
 * on first access.
 */
package com.xiaomi.minigame.gamebaselib;

import com.xiaomi.minigame.gamebaselib.callback.SimpleActivityLifecycleCallbacks;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Callbacks for the lifecycle of the game activity of this process: GameRuntimeDelegate feeds
 * them the activity's lifecycle, BaseGameActivity its results. A callback may unregister itself
 * while it is called.
 */
public class GameLifecycleManager {
    public final Set<SimpleActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArraySet<>();
    /**
     * This is the same set object under a second name, so a change through either field is seen by
     * both.
     */
    public final Set<SimpleActivityLifecycleCallbacks> callbacks = lifecycleCallbacks;

    private GameLifecycleManager() {
    }

    public void register(SimpleActivityLifecycleCallbacks callback) {
        // A null callback is dropped here, so walkers of the set never meet a null entry added
        // through this method.
        if (callback != null) {
            lifecycleCallbacks.add(callback);
        }
    }

    public void unregister(SimpleActivityLifecycleCallbacks callback) {
        lifecycleCallbacks.remove(callback);
    }

    public void registerCallbacks(SimpleActivityLifecycleCallbacks callback) {
        register(callback);
    }

    public void unregisterCallbacks(SimpleActivityLifecycleCallbacks callback) {
        unregister(callback);
    }

    public void registerActivityLifecycleCallbacks(SimpleActivityLifecycleCallbacks callback) {
        register(callback);
    }

    public void unregisterActivityLifecycleCallbacks(SimpleActivityLifecycleCallbacks callback) {
        unregister(callback);
    }

    public void removeListener(SimpleActivityLifecycleCallbacks callback) {
        unregister(callback);
    }

    public static class Holder {
        public static final GameLifecycleManager INSTANCE = new GameLifecycleManager();
        /**
         * An alias of INSTANCE; both names refer to one object.
         */
        public static final GameLifecycleManager instance = INSTANCE;

        private Holder() {
        }
    }
}
