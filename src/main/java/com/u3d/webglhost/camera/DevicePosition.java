/*
 * Which side of the device a camera faces: front or back.
 */
package com.u3d.webglhost.camera;

public enum DevicePosition {
    FRONT, BACK
}
