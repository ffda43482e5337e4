package com.cocos.runtime;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that belongs to an owner (weakly held) and can be cancelled for it: the cancel flag, the owner's
 * state and how the work is stopped.
 */
public abstract class CancelableTask {
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public final State state = new State();

    /** Stops the work at once. */
    public abstract void interrupt();

    public static class State {
        public Reference<Object> owner = new WeakReference<>(null);
        public boolean cancelled;
    }
}
