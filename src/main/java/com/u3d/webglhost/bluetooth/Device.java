/*
 * Plain holder of one scanned device: its id, name, signal strength, raw advertisement bytes and
 * local name, each public and set by the constructor.
 */
package com.u3d.webglhost.bluetooth;

/**
 * A bluetooth device as the game sees it.
 */
public class Device {
    public String deviceId;
    public String name;
    public int RSSI;
    public byte[] advertisData;
    public String localName;

    public Device(String deviceId, String name, int rssi, byte[] advertisData, String localName) {
        this.deviceId = deviceId;
        this.name = name;
        this.RSSI = rssi;
        this.advertisData = advertisData;
        this.localName = localName;
    }
}
