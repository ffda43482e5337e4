/*
 * Holds whether the bluetooth adapter is present and on, and whether a device scan is running.
 */
package com.u3d.webglhost.bluetooth;

public class BluetoothAdapterState {
    public boolean available;
    public boolean discovering;

    public BluetoothAdapterState(boolean available, boolean discovering) {
        this.available = available;
        this.discovering = discovering;
    }
}
