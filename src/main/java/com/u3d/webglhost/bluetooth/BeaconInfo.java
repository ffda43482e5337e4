package com.u3d.webglhost.bluetooth;

/**
 * An iBeacon: its uuid, major and minor, and how near it is.
 */
public class BeaconInfo {
    public String uuid;
    public int major;
    public int minor;
    /**
     * 0 unknown, 1 immediate, 2 near, 3 far.
     */
    public int proximity;
    public double accuracy;
    public int rssi;

    public BeaconInfo(String uuid, int major, int minor, int proximity, double accuracy, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.proximity = proximity;
        this.accuracy = accuracy;
        this.rssi = rssi;
    }
}
