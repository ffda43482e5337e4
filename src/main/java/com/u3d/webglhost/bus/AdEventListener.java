package com.u3d.webglhost.bus;

/**
 * The address of one bus value: the channel (a bus id, the process id by default), the key within
 * it and the value's type name.
 */
public class AdEventListener {
    public final String channel;
    public final String key;
    public final String typeName;

    public AdEventListener(String busId, String key, String typeName) {
        this.channel = busId;
        this.key = key;
        this.typeName = typeName;
    }
}
