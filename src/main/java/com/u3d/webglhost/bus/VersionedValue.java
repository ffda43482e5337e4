/*
 * Pairs a value with the version stamp that StickyLiveData compares against each observer's
 * lastVersion.
 */
package com.u3d.webglhost.bus;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
final class VersionedValue<T> {
    public final int version;
    @NonNull
    public final T value;

    public VersionedValue(@NonNull T value, int version) {
        this.version = version;
        this.value = value;
    }
}
