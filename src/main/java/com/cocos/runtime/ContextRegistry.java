/*
 * Cancels every game handle that belongs to a given owner. The owners map, weakly keyed, holds
 * lists of handle references. cancelForOwner copies those lists while holding the map's own lock,
 * then walks the copy with the lock released, so interrupts never run while the map is locked.
 */
package com.cocos.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContextRegistry {
    public static final DefaultFactory defaultFactory = new DefaultFactory();

    public final Object lock = new Object();
    public RootScope state;

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public final Map owners =
            Collections.synchronizedMap(new WeakHashMap<>());

    public final HashMap pending = new HashMap<>();

    {
        var root = new RootScope();
        synchronized (this) {
            state = root;
        }
    }

    /**
     * A null owner returns at once. For each matching handle, the atomic flag is set first, then
     * the state's cancelled field is set under the state's monitor, and finally the handle is
     * interrupted.
     */
    public final void cancelForOwner(Object owner) {
        if (owner == null) return;

        List<List> snapshot;
        synchronized (owners) {
            snapshot = new ArrayList<>((Collection<List>) owners.values());
        }
        for (List value : snapshot) {
            if (value == null) continue;
            for (GameHandleRef task : (List<GameHandleRef>) value) {
                var item = (GameHandle) task.ref.get();
                var ow = item == null ? null : item.state.owner.get();
                // A handle whose referent is gone yields a null owner, which never equals the
                // non-null owner, so it is skipped.
                if (!owner.equals(ow)) continue;

                var task0 = (GameHandle) task.ref.get();
                if (task0 == null) continue;
                task0.cancelled.set(true);

                var state = task0.state;
                synchronized (state) {
                    state.cancelled = true;
                }

                // interrupt
                task0.interrupt();
            }
        }
    }
}
