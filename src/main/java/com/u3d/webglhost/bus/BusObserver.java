package com.u3d.webglhost.bus;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Callback with an {@code onChanged(T)} method.
 *
 */
public abstract class BusObserver<T> {

    /**
     * Called when the data is changed.
     *
     * @param t The new data
     */
    public abstract void onChanged(@Nullable T t);

    /**
     * Higher priority is notified earlier. Equal priorities keep their registration order.
     */
    public int priority = 0;
    public boolean sticky = false;
    /**
     * When false, onChanged runs on the EventBus cached pool instead of the LiveData callback
     * thread.
     */
    public boolean alwaysDispatch = true;

    public LifecycleOwner owner;
    public Observer<VersionedValue<T>> observer;

    public BusObserver() {

    }

    public BusObserver(int priority) {
        this(priority, false, true);
    }

    public BusObserver(boolean sticky) {
        this(sticky, true);
    }

    public BusObserver(boolean sticky, boolean alwaysDispatch) {
        this(0, sticky, alwaysDispatch);
    }

    public BusObserver(int priority, boolean sticky) {
        this(priority, sticky, true);
    }

    public BusObserver(int priority, boolean sticky, boolean alwaysDispatch) {
        this.priority = priority;
        this.sticky = sticky;
        this.alwaysDispatch = alwaysDispatch;
    }

    /**
     * Set on registration. Only values with a higher version are delivered.
     */
    public int lastVersion;
}
