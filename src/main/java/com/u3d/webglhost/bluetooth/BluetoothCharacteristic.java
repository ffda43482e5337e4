package com.u3d.webglhost.bluetooth;

/**
 * A GATT characteristic: its uuid, what it allows, and (for a peripheral service) its value.
 */
public class BluetoothCharacteristic {
    public String uuid;
    public boolean read;
    public boolean write;
    public boolean notify;
    public boolean indicate;
    public byte[] value;

    public BluetoothCharacteristic(String uuid, boolean read, boolean write, boolean notify, boolean indicate,
            byte[] value) {
        this.uuid = uuid;
        this.read = read;
        this.write = write;
        this.notify = notify;
        this.indicate = indicate;
        this.value = value;
    }
}
