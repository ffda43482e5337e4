/*
 * Declares the observable a bus channel hands out: observers bound to a lifecycle or registered
 * forever, values set directly, on the main thread or posted, and a version bump that decides what
 * later observers replay. The default post only forwards to postValue.
 */
package com.u3d.webglhost.bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public interface BusLiveData<T> {
    @Nullable
    T getValue();

    void postObserve(@NonNull LifecycleOwner owner, @NonNull BusObserver<T> observer);

    void observe(@NonNull LifecycleOwner owner, @NonNull BusObserver<T> observer);

    void removeObserver(@NonNull BusObserver<T> observer);

    void observeForever(@NonNull BusObserver<T> observer);

    void removeObservers(@NonNull LifecycleOwner owner);

    boolean hasActiveObservers();

    boolean hasObservers();

    void setValue(@NonNull T value);

    @MainThread
    void setValueOnMain(@NonNull T value);

    void postValue(@NonNull T value);

    /**
     * Same as postValue.
     */
    default void post(@NonNull T value) {
        postValue(value);
    }

    void postLatest(@NonNull T value);

    void clear();

    void bumpVersion();
}
