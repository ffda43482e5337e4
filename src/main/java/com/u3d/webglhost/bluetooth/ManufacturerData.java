/*
 * Pairs a manufacturer id with the bytes that manufacturer defines; both fields are public and set
 * only by the constructor.
 */
package com.u3d.webglhost.bluetooth;

public class ManufacturerData {
    public int manufacturerId;
    public byte[] manufacturerSpecificData;

    public ManufacturerData(int manufacturerId, byte[] manufacturerSpecificData) {
        this.manufacturerId = manufacturerId;
        this.manufacturerSpecificData = manufacturerSpecificData;
    }
}
