/*
 * Adapts the per-index read loop in several Stub.onTransact methods to IntStream.forEach. Each
 * accept call reads one map entry from parcel into map through the readEntry method that kind
 * selects.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

import com.xiaomi.minigame.platformcorelib.IHostExternalInterface;

public final class ParcelIntDispatcher implements java.util.function.IntConsumer {
    public final int kind;
    public final android.os.Parcel parcel;
    public final java.util.HashMap map;
    public ParcelIntDispatcher(android.os.Parcel p, java.util.HashMap m, int k) {
        kind = k;
        parcel = p;
        map = m;
    }
    /**
     * IQuickDownloadInstallTotalExternalInterface passes kind 1. Values 0 to 4 each pick a named
     * reader, and any other value, negative ones included, goes to
     * IHostExternalInterface.Stub.readEntry3.
     */
    @Override public final void accept(int key) {
        switch (kind) {
            case 0:
            IQueryDownloadInstallExternalInterface.Stub.readEntry(parcel, map, key);
            break;
            case 1:
            IQuickDownloadInstallTotalExternalInterface.Stub.readEntry(parcel, map, key);
            break;
            case 2:
            IHostExternalInterface.Stub.readEntry4(parcel, map, key);
            break;
            case 3:
            IHostExternalInterface.Stub.readEntry2(parcel, map, key);
            break;
            case 4:
            IHostExternalInterface.Stub.readEntry(parcel, map, key);
            break;
            default:
            IHostExternalInterface.Stub.readEntry3(parcel, map, key);
        }
    }
}
