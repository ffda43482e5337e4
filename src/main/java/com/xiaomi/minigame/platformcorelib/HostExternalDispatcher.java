/*
 * Writes one string pair into a Parcel using an interface-proxy helper chosen by the kind fixed at
 * construction. Because it is a BiConsumer, it can serve as a map's forEach callback that writes
 * each entry into the same Parcel.
 */
package com.xiaomi.minigame.platformcorelib;

import android.os.Parcel;

import java.util.function.BiConsumer;

/**
 * 宿主跨进程调用分发器
 */
public final class HostExternalDispatcher implements BiConsumer {
    public final int kind;
    public final Parcel parcel;

    public HostExternalDispatcher(Parcel parcel, int i) {
        this.kind = i;
        this.parcel = parcel;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        int kind = this.kind;
        String str = (String) obj;
        String str2 = (String) obj2;
        // Kinds 0, 1 and 2 select the config, shortcut and start-download writers. Any other kind,
        // including a negative one, uses the dispatch writer. A non-String key or value fails the
        // casts above before anything is written.
        switch (kind) {
            case 0:
                IHostExternalInterface.Stub.Proxy.writeConfigPair(parcel, str, str2);
                return;
            case 1:
                IHostExternalInterface.Stub.Proxy.writeShortcutPair(parcel, str, str2);
                return;
            case 2:
                IHostExternalInterface.Stub.Proxy.writeStartDownloadPair(parcel, str, str2);
                return;
            default:
                IHostExternalInterface.Stub.Proxy.writeDispatchPair(parcel, str, str2);
                return;
        }
    }
}
