/*
 * Wraps a MutableLiveData of VersionedValue to add stickiness control, priority ordering and
 * off-thread delivery. Each value from setValueOnMain is stamped with a counter, and each
 * BusObserver keeps a lastVersion; its wrapper delivers a value only when the stamp is greater, so
 * the way an observer registers decides what it replays. The observers list is kept in descending
 * priority and mirrored in LiveData's registration order. Most public mutators go through
 * runOnMain, while setValueOnMain and invokeObserve expect to be on the main thread already.
 */
package com.u3d.webglhost.bus;

import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickyLiveData<T> implements BusLiveData<T> {
    private final MutableLiveData<VersionedValue<T>> liveData;
    private final List<BusObserver<T>> observers;
    /**
     * version is the next stamp and grows on each non-sticky registration, priority reshuffle and
     * bump; lastVersion is the threshold handed to new sticky observers, -1 until the first
     * bumpVersion, so any stamped value replays.
     */
    private int version = 0;
    private int lastVersion = -1;

    private AdEventListener source;

    public StickyLiveData() {
        this.observers = new ArrayList<>();
        this.liveData = new MutableLiveData<>();
    }

    public StickyLiveData(AdEventListener owner) {
        this.source = owner;
        this.observers = new ArrayList<>();
        this.liveData = new MutableLiveData<>();
    }

    /**
     * Runs as the LiveData callback, so the version test happens there; only the onChanged call
     * moves to the cached pool when alwaysDispatch is false.
     */
    private static void dispatchIfNewer(BusObserver busObserver, VersionedValue version) {
        if (version != null && version.version > busObserver.lastVersion) {
            if (busObserver.alwaysDispatch) {
                busObserver.onChanged(version.value);
            } else {
                EventBus.getInstance().getCachedExecutor().execute(() -> {
                    notifyObserver(busObserver, version);
                });
            }
        }
    }

    private static void notifyObserver(BusObserver busObserver, VersionedValue version) {
        busObserver.onChanged(version.value);
    }

    private void observeInternal(LifecycleOwner owner, BusObserver<T> observer) {
        final int targetVersion;
        // Example on a fresh instance: postValue("a") is stamped 0; a sticky observer gets
        // lastVersion -1 and receives "a" at once, while a non-sticky one gets 0, version becomes
        // 1, and it first sees the next value, stamped 1.
        if (observer.sticky) {
            targetVersion = lastVersion;
        } else {
            targetVersion = version;
            version++;
        }
        observer.lastVersion = targetVersion;
        observer.owner = owner;
        observerOf(observer);
        // Observers with a lower priority are detached and re-attached after the new one.
        int index;
        for (index = observers.size(); index > 0; index--) {
            BusObserver<T> head = observers.get(index - 1);
            // Example: priorities [5, 3, 1] and a new 3 detach only the 1 and insert at index 2,
            // giving [5, 3, 3, 1], so equal priorities keep arrival order.
            if (observer.priority <= head.priority) {
                break;
            }
            // Raising lastVersion to the current counter stops the re-attached observer from
            // receiving again the value LiveData replays on registration.
            head.lastVersion = version++;
            liveData.removeObserver(head.observer);
        }
        observers.add(index, observer);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleSource, event) -> {
                // The owner check skips removal if this observer was since registered under
                // another owner; LiveData drops its own registration on destroy by itself.
                if (event == Lifecycle.Event.ON_DESTROY && observer.owner == owner) {
                    observers.remove(observer);
                }
            });
        }
        // Re-registers the new observer and every detached one in list order, so LiveData calls
        // them after the higher-priority ones.
        for (int i = index; i < observers.size(); i++) {
            BusObserver<T> item = observers.get(i);
            LifecycleOwner targetOwner = item.owner;
            if (targetOwner == null) {
                liveData.observeForever(item.observer);
            } else {
                liveData.observe(targetOwner, item.observer);
            }
        }
    }

    private void observeUnowned(BusObserver<T> observer) {
        observeInternal(null, observer);
    }

    private void setValueNow(Object value) {
        // Stamps version 0, so only observers whose lastVersion is still -1 receive it;
        // setValueOnMain stamps the live counter instead.
        liveData.setValue(new VersionedValue<T>((T) value, 0));
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private void setValueOnMainRaw(Object value) {
        setValueOnMain((T) value);
    }

    private void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            EventBus.getInstance().getMainHandler().post(runnable);
        }
    }

    private void observeOwnedNow(LifecycleOwner owner, BusObserver<T> observer) {
        observeInternal(owner, observer);
    }

    private void removeObserverNow(BusObserver<T> observer) {
        observers.remove(observer);
        liveData.removeObserver(observer.observer);
    }

    private void removeOwnerObservers(LifecycleOwner owner) {
        Iterator<BusObserver<T>> iterator = observers.iterator();
        while (iterator.hasNext()) {
            BusObserver<T> next = iterator.next();
            if (next.owner == owner) {
                iterator.remove();
            }
        }
        liveData.removeObservers(owner);
    }

    @NonNull
    private Observer<VersionedValue<T>> observerOf(@NonNull BusObserver<T> observer) {
        // Caching the wrapper lets removeObserver pass LiveData the same Observer instance that
        // was registered.
        if (observer.observer != null) {
            return observer.observer;
        } else {
            return observer.observer = value -> dispatchIfNewer(observer, value);
        }
    }

    @Override
    @Nullable
    public T getValue() {
        if (liveData.getValue() == null) {
            return null;
        }
        return liveData.getValue().value;
    }

    /**
     * Static form of the observer registration that postObserve runs on the main thread.
     */
    public static <T> void invokeObserve(StickyLiveData<T> liveData, LifecycleOwner owner, BusObserver<T> observer) {
        liveData.observeOwnedNow(owner, observer);
    }

    @Override
    public void postObserve(@NonNull LifecycleOwner owner, @NonNull BusObserver<T> observer) {
        runOnMain(() -> observeOwnedNow(owner, observer));
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull BusObserver<T> observer) {
        // Forces replay of the current value and changes the caller's observer object.
        observer.sticky = true;
        postObserve(owner, observer);
    }

    @Override
    public void observeForever(@NonNull BusObserver<T> observer) {
        runOnMain(() -> observeUnowned(observer));
    }

    @Override
    public void removeObserver(@NonNull BusObserver<T> observer) {
        runOnMain(() -> removeObserverNow(observer));
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        runOnMain(() -> removeOwnerObservers(owner));
    }

    @Override
    public void postValue(@NonNull T value) {
        runOnMain(() -> setValueOnMainRaw(value));
    }

    @Override
    public void postLatest(@NonNull T value) {
        postValue(value);
    }

    @Override
    public boolean hasActiveObservers() {
        return liveData.hasActiveObservers();
    }

    @Override
    public boolean hasObservers() {
        return liveData.hasObservers();
    }

    @Override
    public void setValue(@NonNull T value) {
        runOnMain(() -> setValueNow(value));
    }

    @Override
    @MainThread
    public void setValueOnMain(@NonNull T value) {
        liveData.setValue(new VersionedValue<T>(value, version));
    }

    @Override
    public void clear() {
        // Clearing only raises the sticky threshold; the stored value stays and getValue still
        // returns it.
        bumpVersion();
    }

    @Override
    public void bumpVersion() {
        runOnMain(() -> {
            // Values stamped up to the old counter are now at or below lastVersion, so later
            // sticky observers skip them.
            lastVersion = version;
            version++;
        });
    }

}
