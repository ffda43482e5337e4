/*
 * Adapts Map.forEach on the sending side to per-entry parcel writes, picking one of two proxies'
 * writeEntry methods by kind.
 */
package com.xiaomi.minigame.gamequickdownloadlib;

import com.xiaomi.minigame.gamequickdownloadlib.bean.external.DownloadInstallExternalState;

public final class ParcelPairWriter implements java.util.function.BiConsumer<String, DownloadInstallExternalState> {
    public final int kind;
    public final android.os.Parcel parcel;
    public ParcelPairWriter(android.os.Parcel p, int k) {
        kind = k;
        parcel = p;
    }
    @Override public final void accept(String key, DownloadInstallExternalState value) {
        DownloadInstallExternalState state = value;
        // Only 0 selects IQueryDownloadInstallExternalInterface's writer. Every other value,
        // including the 1 that IQuickDownloadInstallTotalExternalInterface.Stub.Proxy passes, uses
        // that proxy's writeEntry.
        switch (kind) {
            case 0:
            IQueryDownloadInstallExternalInterface.Stub.Proxy.writeEntry(parcel, key, state);
            break;
            default:
            IQuickDownloadInstallTotalExternalInterface.Stub.Proxy.writeEntry(parcel, key, state);
        }
    }
}
